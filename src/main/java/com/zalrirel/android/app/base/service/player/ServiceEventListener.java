/*
 * Callback that MusicService calls for each ServiceEvent it relays.
 */
package com.zalrirel.android.app.base.service.player;

public interface ServiceEventListener {

	void onServiceEvent(ServiceEvent event);

}
