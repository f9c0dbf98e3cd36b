/*
 * State that reset() leads to. On entry it stops the media player, resets the playlist, abandons
 * audio focus and unregisters the media buttons. It ignores every event it handles, so play
 * requests, cursors and status changes that arrive here are dropped.
 */
package com.zalrirel.android.app.base.service.player;

import android.database.Cursor;

/**
 * State to allow reset the playlist.
 */
class ReleasedState extends AbstractPlayerState {

  ReleasedState(MusicPlayer p) {
    super(p);
  }

	@Override
  public void prepare() {}

	@Override
  public void onAudioFocusChange(final int focusChange) {}

	@Override
  public void onCursorLoaded(final Cursor cursor) {}

	@Override
  public void onStatusChanged(final MediaPlayerStatus status) {}

	@Override
  public void onPlayRequest(final PlayRequest request) {}

	@Override
  public void skipToPrevious() {}

	@Override
  public void skipToNext() {}

	@Override
  public void reset() {}

	@Override
  public void play() {
    this.player.mediaPlayer.stop();
    this.player.playlist.reset(this.player);
    this.player.abandonAudioFocus();
    this.player.unregisterMediaButton();
  }

	@Override
  public void release() {}

}
