/*
 * Declares four playback modes; no behaviour is attached to them here.
 */
package com.zalrirel.android.app.base.service.player;

public enum PlaybackMode {
	ONCE, ALWAYS, CURRENT_SONG, RANDOM;
}
