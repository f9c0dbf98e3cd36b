/*
 * Application setup that, after base initialization, globally disables BleDeviceConnection through
 * its static setter.
 */
package com.zalrirel.android.app.speaker.appbase;

import com.zalrirel.android.app.base.app.BaseApplication;
import com.zalrirel.android.ble.connection.BleDeviceConnection;

public class ApplicationMain extends BaseApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		BleDeviceConnection.setEnabled(false);
	}
}
