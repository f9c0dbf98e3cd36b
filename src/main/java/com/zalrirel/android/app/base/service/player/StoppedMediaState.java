/*
 * Media-player state after a stop. On entry it stops the player and reports STOPPED; prepare()
 * moves to preparingState and start() goes straight to startedState.
 */
package com.zalrirel.android.app.base.service.player;

class StoppedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  StoppedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void prepare() {
    this.player.setState(this.player.preparingState);
  }

  @Override
  public void start() {
    this.player.setState(this.player.startedState);
  }

  @Override
  public void enter() {
    this.player.mediaPlayer.stop();
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.STOPPED;
  }
}
