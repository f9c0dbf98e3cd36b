/*
 * Callback for status changes of the media player; MusicPlayer implements it.
 */
package com.zalrirel.android.app.base.service.player;

public interface PlayerListener {

	void onStateChanged(MediaPlayerStatus status);

}
