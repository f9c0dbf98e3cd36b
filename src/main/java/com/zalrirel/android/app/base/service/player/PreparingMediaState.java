/*
 * Media-player state during preparation. On entry it starts asynchronous preparation before
 * reporting PREPARING, and onPrepared moves to preparedState.
 */
package com.zalrirel.android.app.base.service.player;

class PreparingMediaState extends AbstractState {

  final BasicMusicPlayer player;

  PreparingMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void onPrepared() {
    this.player.setState(this.player.preparedState);
  }

  @Override
  public void enter() {
    this.player.mediaPlayer.prepareAsync();
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.PREPARING;
  }

}
