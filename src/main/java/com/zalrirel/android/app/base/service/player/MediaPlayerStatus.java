package com.zalrirel.android.app.base.service.player;

/**
 * MediaPlayer states.
 */
public enum MediaPlayerStatus {
	/**
	 * Each media state reports one of these through getStatus() on entry.
	 */
	IDLE, INITIALIZED, PREPARING, PREPARED,
	STARTED, PLAYBACK_COMPLETED, PAUSED, STOPPED,
	ERROR, END
}
