/*
 * Media-player state after preparation: on entry it only reports PREPARED, and start() moves to
 * startedState, whose entry begins playback.
 */
package com.zalrirel.android.app.base.service.player;

class PreparedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  PreparedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void start() {
    this.player.setState(this.player.startedState);
  }

  @Override
  public void enter() {
    this.player.dispatchStatus(this.getStatus());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getStatus() {
    return MediaPlayerStatus.PREPARED;
  }

}
