/*
 * Holds one SessionHost for the speaker app and also keeps its owning SpeakerAppDelegate;
 * connection state changes go straight to the base handling.
 */
package com.zalrirel.android.app.speaker.appbase;

import com.zalrirel.android.app.base.app.DeviceHolder;
import com.zalrirel.android.ble.connection.SessionHost;

class SpeakerDeviceHolder extends DeviceHolder {
	
	final SpeakerAppDelegate delegate;
	
	public SpeakerDeviceHolder(SpeakerAppDelegate delegate, SessionHost device) {
		super(delegate, device);
		
		this.delegate = delegate;
	}
	
	@Override
	protected void onConnectionStateChanged(int state) {
		super.onConnectionStateChanged(state);
	}
}
