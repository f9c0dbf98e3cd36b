/*
 * The DeviceFilter that BaseApplication registers by default: accept returns false for every
 * device, so it admits none.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.app.base.service.bluetooth.DeviceFilter;
import com.zalrirel.android.ble.connection.SessionHost;

class RejectAllDeviceFilter implements DeviceFilter {

	final BaseApplication application;

	RejectAllDeviceFilter(BaseApplication application) {
		super();
		this.application = application;
	}

	@Override
	public boolean accept(SessionHost device) {
		return false;
	}
}
