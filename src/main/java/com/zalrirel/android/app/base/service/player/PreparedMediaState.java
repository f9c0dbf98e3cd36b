package com.zalrirel.android.app.base.service.player;

/**
 * Entered once asynchronous preparation finishes; listeners hear PREPARED on entry, and start()
 * begins playback.
 */
class PreparedMediaState extends AbstractState {

  final BasicMusicPlayer player;

  PreparedMediaState(BasicMusicPlayer p) {
    super(p);
    this.player = p;
  }

  @Override
  public void start() {
    this.player.changeState(this.player.startedState);
  }

  @Override
  public void enter() {
    this.player.notifyListener(this.getState());
  }

  @Override
  public void exit() {}

  @Override
  public MediaPlayerStatus getState() {
    return MediaPlayerStatus.PREPARED;
  }

}
