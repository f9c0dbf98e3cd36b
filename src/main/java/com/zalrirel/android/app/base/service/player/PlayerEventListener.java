/*
 * Callback through which MusicPlayer reports a ChangeType to its owner.
 */
package com.zalrirel.android.app.base.service.player;

public interface PlayerEventListener {

	void onPlayerEvent(ChangeType event);

}
