package com.zalrirel.android.app.base.service.player;

/**
 * The events from player that notify service
 */
public enum ServiceEvent {
	/**
	 * Each value matches the ChangeType of the same name in MusicService.onPlayerEvent.
	 */
	SONG, LOOP_METHOD, PLAY_STATE;
}
