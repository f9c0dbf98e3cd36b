/*
 * Player state that ToggleState enters on a permanent audio focus loss. On entry it reports a
 * play-state change and pauses the media player. Focus gain restores full volume and returns to
 * playingState, and a duck request lowers the volume to 0.1. A skip resets the media player and
 * resumes when the playlist returns an index of zero or more, and falls back to readyState on a
 * negative index.
 */
package com.zalrirel.android.app.base.service.player;

import android.media.AudioManager;

class FocusLostState extends AbstractPlayerState {

  FocusLostState(MusicPlayer p) {
    super(p);
  }

	@Override
  public void prepare() {
    this.player.changeState(this.player.playingState);
  }

	@Override
  public void onAudioFocusChange(final int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
        this.player.mediaPlayer.setVolume(1);
        this.player.changeState(this.player.playingState);
				break;
			// Any other focus change, including a further loss, is ignored.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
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
		this.player.mediaPlayer.pause();
  }

	@Override
  public void release() {}

}
