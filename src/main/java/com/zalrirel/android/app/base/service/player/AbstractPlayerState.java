/*
 * Supplies the default event handling that MusicPlayer states inherit. Prepare, status changes and
 * skips do nothing, a loaded cursor goes to the playlist, a play request starts playback, and
 * reset switches to releasedState. Each subclass supplies play() and release(), which changeState
 * calls on entry and exit.
 */
package com.zalrirel.android.app.base.service.player;

import android.database.Cursor;

/**
 * Conditional collection of most common defaults.
 */
abstract class AbstractPlayerState implements PlayerState {

  final MusicPlayer player;

  AbstractPlayerState(MusicPlayer p) {
    this.player = p;
  }

	@Override
  public void prepare() {}

	@Override
  public void onCursorLoaded(final Cursor cursor) {
    player.playlist.setCursor(cursor);
  }

	@Override
  public void onStatusChanged(final MediaPlayerStatus status) {}

	@Override
  public void onPlayRequest(final PlayRequest request) {
    this.player.request.copyFrom(request);
    // The request and the playlist are set up first because changeState runs playingState's play()
    // at once.
    this.player.playlist.reset(player);
    this.player.changeState(player.playingState);
  }

	@Override
  public void skipToPrevious() {}

	@Override
  public void skipToNext() {}

  static void changeState(MusicPlayer p, PlayerState to) {
    p.changeState(to);
  }

  static void notifyListener(MusicPlayer p, ChangeType changeType) {
    p.notifyListener(changeType);
  }

	@Override
  public void reset() {
    player.changeState(player.releasedState);
  }
}
