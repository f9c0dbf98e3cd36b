package com.zalrirel.android.app.base.app;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;

/**
 * Runs on the UI thread. It replaces any holder under the same address, then notifies listeners
 * through the new holder.
 */
class DeviceAddedTask implements Runnable {
	
	final DeviceManagerDefault manager;
	final SessionHost device;
	
	DeviceAddedTask(DeviceManagerDefault manager, SessionHost device) {
		this.manager = manager;
		this.device = device;
	}
	
	@Override
	public void run() {
		Log2.infoFiltered(DeviceManagerDefault.TAG, "onDeviceAdded(...)");
		manager.holders.put(device.getAddress(), 
				manager.createDeviceHolder(device));
		((DeviceHolder) manager.holders.get(device.getAddress()))
				.onDeviceAdded();
	}
}
