package com.zalrirel.android.app.base.service.player;

class StoppedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  StoppedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void prepare() {
    // Entry stops playback; prepare() then leads through preparingState, which calls prepareAsync.
    this.player.changeState(this.player.preparingState);
  }

  @Override
  public void start() {
    // start() goes straight to startedState without passing through preparingState.
    this.player.changeState(this.player.startedState);
  }

  @Override
  public void enter() {
    this.player.mediaPlayer.stop();
    this.player.notifyListener(this.getState());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getState() {
    return MediaPlayerStatus.STOPPED;
  }
}
