/*
 * Android service that owns a MusicPlayer and relays its events to ServiceEventListeners. onCreate
 * builds the player and subscribes to it, and onDestroy posts a stop to it. onPlayerEvent turns
 * each ChangeType into the ServiceEvent of the same name and ignores values that have no case.
 */
package com.zalrirel.android.app.base.service.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service implements PlayerEventListener {
	
	private MusicPlayer player;
	private List listeners = new ArrayList();
	private IBinder binder;
	
	private void notifyListeners(ServiceEvent event) {
		// The lock is held for the whole delivery, so listeners are called in list order while it
		// is held.
		synchronized (listeners) {
			for (ServiceEventListener each : (List<ServiceEventListener>)listeners) {
				each.onServiceEvent(event);
			}
		}
	}
	
	@Override
	public void onPlayerEvent(ChangeType event) {
		switch (event) {
			case LOOP_METHOD:
				notifyListeners(ServiceEvent.LOOP_METHOD);
				break;
			case SONG:
				notifyListeners(ServiceEvent.SONG);
				break;
			case PLAY_STATE:
				notifyListeners(ServiceEvent.PLAY_STATE);
				break;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		Log2.infoFiltered(TAG, "onCreate()");
		this.player = new MusicPlayer(getApplicationContext());
		this.player.setListener(this);
	}
	
	@Override
	public void onDestroy() {
		Log2.infoFiltered(TAG, "onDestroy()");
		this.player.stop();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log2.infoFiltered(TAG, "onStartCommand(" + intent + ", " + flags + ", " + startId + ")");
		// when the system restarts the service, the intent will be null
		return Service.START_STICKY;
	}
	
	private static final String TAG = "ServiceMusic";
}
