package com.zalrirel.android.app.base.app;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;

/**
 * Runs on the UI thread. An update for an address with no holder, deleted or never added, is dropped
 * and never reaches listeners.
 */
class DeviceUpdatedTask implements Runnable {
	
	final int code;
	final Object data;
	final DeviceManagerDefault manager;
	final SessionHost device;
	
	DeviceUpdatedTask(DeviceManagerDefault manager, SessionHost device, int event, 
			Object data) {
		this.manager = manager;
		this.device = device;
		this.code = event;
		this.data = data;
	}
	
	@Override
	public void run() {
		Log2.infoFiltered(DeviceManagerDefault.TAG, "onDeviceUpdated(...)");
		DeviceHolder holder = (DeviceHolder) manager.holders.get(
				device.getAddress());
		if (holder != null) {
			holder.onDeviceUpdated(code, data);
		}
	}
}
