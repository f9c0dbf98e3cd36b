/*
 * Player state that holds playback stopped until a focus, prepare or skip event arrives. On entry
 * it reports a play-state change before acting on the media status. Focus gain restores full
 * volume and returns to playingState, and a permanent loss moves to focusLostState. A skip resets
 * the media player and resumes when the playlist returns an index of zero or more, and falls back
 * to readyState on a negative index.
 */
package com.zalrirel.android.app.base.service.player;

import android.media.AudioManager;

/**
 * State in which the MediaPlayer is paused if it has been started,
 * or reset otherwise.
 */
class ToggleState extends AbstractPlayerState {

  ToggleState(MusicPlayer p) {
    super(p);
  }

	@Override
  public void prepare() {
    // A prepare message resumes playback by switching to playingState.
    this.player.changeState(this.player.playingState);
  }

	@Override
  public void onAudioFocusChange(final int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
        this.player.mediaPlayer.setVolume(1);
        this.player.changeState(this.player.playingState);
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
        this.player.changeState(this.player.focusLostState);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        // The volume stays at 0.1 until a focus gain sets it back to 1. A transient loss has no
        // case and is ignored.
        this.player.mediaPlayer.setVolume(0.1f);
				break;
		}
  }

	@Override
  public void skipToPrevious() {
    if (this.player.playlist.previous() >= 0) {
      this.player.mediaPlayer.reset();
      this.player.changeState(this.player.playingState);
    } else {
      this.player.changeState(this.player.readyState);
    }
  }

	@Override
  public void skipToNext() {
    if (this.player.playlist.next() >= 0) {
      this.player.mediaPlayer.reset();
      this.player.changeState(this.player.playingState);
    } else {
      this.player.changeState(this.player.readyState);
    }
  }

	@Override
  public void play() {
    this.player.notifyListener(ChangeType.PLAY_STATE);
    switch (player.mediaPlayer.getStatus()) {
      case STARTED:
        this.player.mediaPlayer.pause();
				break;
      default:
        this.player.mediaPlayer.reset();
				break;
		}
  }

	@Override
  public void release() {}

}
