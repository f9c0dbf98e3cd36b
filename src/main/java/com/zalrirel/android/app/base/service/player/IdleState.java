/*
 * Initial MusicPlayer state; it ignores focus changes and has no entry or exit work, so other
 * events use the defaults.
 */
package com.zalrirel.android.app.base.service.player;

class IdleState extends AbstractPlayerState {

  IdleState(MusicPlayer p) {
    super(p);
  }

	@Override
  public void onAudioFocusChange(final int focusChange) {
    // ignore
  }

	@Override
  public void play() {
    // ignore
  }

	@Override
  public void release() {
    // ignore
  }

}
