/*
 * Media-player state for a paused track. On entry it pauses the player and reports PAUSED, start()
 * resumes through startedState, and a second pause does nothing.
 */
package com.zalrirel.android.app.base.service.player;

class PausedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  PausedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void start() {
    this.player.setState(this.player.startedState);
  }

  @Override
  public void pause() {}

  @Override
  public void enter() {
    this.player.mediaPlayer.pause();
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.PAUSED;
  }

}
