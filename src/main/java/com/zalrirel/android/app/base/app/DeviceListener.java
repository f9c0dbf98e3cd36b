/*
 * Callbacks for device changes; presenter fragments receive them between their onStart and onStop.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.ble.connection.SessionHost;

public interface DeviceListener {
	void onDeviceAdded(SessionHost host);

	void onDeviceRemoved(SessionHost host);

	void onDeviceUpdated(SessionHost host, int event, Object value);
}
