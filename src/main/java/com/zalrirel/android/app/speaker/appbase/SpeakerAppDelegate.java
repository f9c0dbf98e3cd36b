/*
 * Device manager for the speaker app that keeps DeviceManagerDefault's behaviour but supplies its
 * own holder for each device.
 */
package com.zalrirel.android.app.speaker.appbase;

import com.zalrirel.android.app.base.app.DeviceHolder;
import com.zalrirel.android.app.base.app.DeviceManagerDefault;
import com.zalrirel.android.ble.connection.SessionHost;

public class SpeakerAppDelegate extends DeviceManagerDefault {

	public SpeakerAppDelegate(android.support.v7.app.AppCompatActivity activity) {
		super(activity);
	}
	
	@Override
	protected DeviceHolder createDeviceHolder(SessionHost device) {
		// Each SessionHost is wrapped in a SpeakerDeviceHolder bound to this delegate, not a plain
		// DeviceHolder.
		return new SpeakerDeviceHolder(this, device);
	}
}
