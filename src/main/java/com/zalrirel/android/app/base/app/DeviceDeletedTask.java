/*
 * Runs on the UI thread and removes the holder stored under the deleted device's address.
 * Listeners hear of the deletion through that holder only if one existed, so a repeated delete
 * notifies them only once.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;

class DeviceDeletedTask implements Runnable {
	
	final DeviceManagerDefault manager;
	final SessionHost device;
	
	DeviceDeletedTask(DeviceManagerDefault manager, SessionHost device) {
		this.manager = manager;
		this.device = device;
	}
	
	@Override
	public void run() {
		Log2.infoFiltered(DeviceManagerDefault.TAG, "onDeviceDeleted(...)");
		DeviceHolder holder = (DeviceHolder) manager.holders.remove(
				device.getAddress());
		if (holder != null) {
			holder.onDeviceDeleted();
		}
	}
}
