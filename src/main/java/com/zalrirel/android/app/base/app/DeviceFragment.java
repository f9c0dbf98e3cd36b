/*
 * Base for screens bound to one device, looked up through the presenter by the
 * "key.device.address" argument. Each onStart pops the screen off the back stack unless the device
 * is connected; otherwise it calls onDeviceConnected.
 */
package com.zalrirel.android.app.base.app;

import android.os.Bundle;
import com.zalrirel.android.ble.connection.SessionHost;

public abstract class DeviceFragment extends PresenterFragment {

	protected SessionHost device;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = presenter.findDevice(getArguments().getString("key.device.address"));
	}

	protected boolean needsConnection() {
		// Only connection state 3 counts as connected; an address the presenter does not know
		// gives null and also closes the screen.
		return device == null
				|| device.getConnectionState() != 3;
	}

	public void closeScreen() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (needsConnection()) {
			closeScreen();
		} else {
			onDeviceConnected();
		}
	}

	protected abstract void onDeviceConnected();
}
