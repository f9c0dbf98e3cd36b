package com.zalrirel.android.app.base.service.player;

class CompletedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  CompletedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void start() {
    this.player.setState(this.player.startedState);
  }

  /**
   * Pausing after completion goes to pausedState, whose entry pauses the player; start() replays
   * through startedState.
   */
  @Override
  public void pause() {
    this.player.setState(this.player.pausedState);
  }

  @Override
  public void enter() {
    // Entry only reports PLAYBACK_COMPLETED; the media player is not touched.
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.PLAYBACK_COMPLETED;
  }

}
