package com.zalrirel.android.app.base.service.bluetooth;

import com.zalrirel.android.ble.connection.SessionHost;

/**
 * Called with the service's listener lock held; don't register or unregister here.
 */
public interface DeviceListener {
	public void onDeviceUpdated(SessionHost device, int type, Object obj);
	public void onDeviceAdded(SessionHost device);
	public void onDeviceRemoved(SessionHost device);
}
