/*
 * Media-player state while playing. On entry it applies the player's volume to both channels,
 * starts playback and reports STARTED; pause moves to pausedState.
 */
package com.zalrirel.android.app.base.service.player;

class StartedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  StartedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void start() {
    // Already started, so this calls the player again with no state change and no new status
    // report.
    this.player.mediaPlayer.start();
  }

  @Override
  public void pause() {
    this.player.setState(this.player.pausedState);
  }

  @Override
  public void onCompletion() {
    // Completion goes to completedState, whose entry only reports PLAYBACK_COMPLETED.
    this.player.setState(this.player.completedState);
  }

  @Override
  public void enter() {
    this.player.mediaPlayer.setVolume(this.player.volume, this.player.volume);
    this.player.mediaPlayer.start();
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.STARTED;
  }

}
