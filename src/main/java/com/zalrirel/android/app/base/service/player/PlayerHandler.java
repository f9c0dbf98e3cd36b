/*
 * Dispatches MusicPlayer's numbered messages to whichever state is current when each message is
 * handled, not the state that was current when it was posted. Codes outside 0 to 7 are ignored.
 */
package com.zalrirel.android.app.base.service.player;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.zalrirel.android.util.Log2;

class PlayerHandler extends Handler {

  final MusicPlayer player;

  PlayerHandler(MusicPlayer player) {
		super();
    this.player = player;
	}

	@Override
	public void handleMessage(final Message message) {
		Log2.infoFiltered(TAG, "handleMessage(" + message.what + "), current state is " + player.currentState);
		switch (message.what) {
			case 0: // play request
        // Message 0 carries a PlayRequest in obj, 5 and 7 carry a Cursor and a status in obj, and
        // 6 carries the focus code in arg1.
        player.currentState.onPlayRequest((PlayRequest)message.obj);
				break;
			case 1: // prepare
        player.currentState.prepare();
				break;
			case 2: // previous
        player.currentState.skipToPrevious();
				break;
			case 3: // next
        player.currentState.skipToNext();
				break;
			case 4: // reset
				player.currentState.reset();
				break;
			case 5: // playlist loaded
        player.currentState.onCursorLoaded((Cursor)message.obj);
				break;
			case 6: // audio focus changed
				player.currentState.onAudioFocusChange(message.arg1);
				break;
			case 7: // media player state changed
        player.currentState.onStatusChanged((MediaPlayerStatus)message.obj);
				break;
		}
	}

	private static final String TAG = "AdvancedMusicPlayer";
}
