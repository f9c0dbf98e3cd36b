/*
 * Main screen activity for the speaker app: it gives the base PresenterActivity a
 * SpeakerAppDelegate as presenter and SpeakerService as service class, and opens the device list
 * fragment as its main screen. A MediaBrowserCompat connected to ServiceMusic2 lives from onCreate
 * to onDestroy. Device scanning is tied to visibility: onStart restarts it once the base reports
 * itself initialized, onTimeout restarts it after the base timeout handling, and onStop stops it.
 * isFirstRun returns true, so whenever the base consults it, the welcome fragment path applies.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import com.zalrirel.android.app.base.app.PresenterActivity;
import com.zalrirel.android.app.base.app.DevicePresenter;
import com.zalrirel.android.app.base.service.music2.ServiceMusic2;
import com.zalrirel.android.app.speaker.service.bt.SpeakerService;

public class ActivityMain extends PresenterActivity {
	
	/**
	 * Built during field initialization with a reference to this activity, then handed to the
	 * media browser in onCreate.
	 */
	private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaConnectionCallback(this);
	private MediaBrowserCompat mediaBrowser;
	
	@Override
	protected DevicePresenter createPresenter(android.support.v7.app.AppCompatActivity activity) {
		// The activity argument is ignored; this instance is passed instead.
		return new SpeakerAppDelegate(this);
	}
	
	@Override
	protected boolean isFirstRun() {
		return true;
	}
	
	@Override
	protected void onFirstRun() {
		// Uses add, not replace, so any fragment already in the container stays underneath the
		// welcome fragment.
		getSupportFragmentManager().beginTransaction().add(IdRes.container, new WelcomeFragment(), "FragmentWelcome").commit();
	}
	
	@Override
	protected Class getServiceClass() {
		return SpeakerService.class;
	}
	
	@Override
	public void onTimeout() {
		super.onTimeout();
		getPresenter().startScan();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root hints are null, and connect only starts the connection; the outcome reaches
		// connectionCallback later.
		mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, ServiceMusic2.class), connectionCallback, null);
		mediaBrowser.connect();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnects after the base teardown, then drops the only reference so the browser is not
		// reused.
		mediaBrowser.disconnect();
		mediaBrowser = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Scanning restarts here only once the base activity is initialized
		if(initialized) {
			getPresenter().startScan();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Scanning stops each time the activity leaves the foreground.
		getPresenter().stopScan();
	}
	
	@Override
	protected void openMainScreen() {
		DeviceListFragment fragment = new DeviceListFragment();
		Bundle args = new Bundle();
		// The main screen always tells the device list that this is a first launch.
		args.putBoolean("key.first_launch", true);
		
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(IdRes.container, fragment, "FragmentDeviceList").commit();
	}
}
