/*
 * Turns media-key broadcasts into MusicPlayer actions. Pause and play switch state directly,
 * play/pause toggles on whether playingState is current, and next and previous go through the
 * player's handler.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalrirel.android.util.Log2;

class KeyEventReceiver extends BroadcastReceiver {

  final MusicPlayer player;

  KeyEventReceiver(MusicPlayer player) {
    super();
    this.player = player;
  }

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log2.infoFiltered(TAG, "onReceive(...)");
		// A missing extra yields -1, which matches no case, so the broadcast does nothing.
		final int keyCode = intent.getIntExtra("key.event", -1);
		Log2.infoFiltered(TAG, "key code is " + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
        this.player.changeState(this.player.pausedState);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
        this.player.changeState(this.player.playingState);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        // isPlaying only compares the current state with playingState, so from any other state
        // this key resumes playback.
        if (this.player.isPlaying()) {
          this.player.changeState(this.player.pausedState);
        } else {
          this.player.changeState(this.player.playingState);
        }
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
        this.player.next();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        this.player.previous();
				break;
		}
	}

	private static final String TAG = "AdvancedMusicPlayer";
}
