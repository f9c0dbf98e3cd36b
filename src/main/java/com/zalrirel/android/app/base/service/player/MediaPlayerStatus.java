package com.zalrirel.android.app.base.service.player;

/**
 * MediaPlayer states.
 */
public enum MediaPlayerStatus {
	/**
	 * Each media state reports one of these through getState() on entry.
	 */
	IDLE, INITIALIZED, PREPARING, PREPARED,
	STARTED, PLAYBACK_COMPLETED, PAUSED, STOPPED,
	ERROR, END
}
