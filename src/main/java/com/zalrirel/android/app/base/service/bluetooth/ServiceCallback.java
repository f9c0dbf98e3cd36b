/*
 * Declares three notices about a SessionHost: an update carrying a type code and object, an
 * addition, and a deletion.
 */
package com.zalrirel.android.app.base.service.bluetooth;

import com.zalrirel.android.ble.connection.SessionHost;

public interface ServiceCallback {
	public void notifyDeviceUpdated(SessionHost device, int type, Object obj);
	public void postDeviceAdded(SessionHost device);
	public void postDeviceDeleted(SessionHost device);
}
