package com.zalrirel.android.app.base.service.bluetooth;

import com.zalrirel.android.ble.connection.SessionHost;

/**
 * Returning true makes hasFirmwareUpdate report an update.
 */
public interface DeviceFilter {
	public boolean accept(SessionHost session);
}
