/*
 * Decides whether a connected device has a firmware update by logging its revisions and handing it
 * to the one static DeviceFilter that register installs.
 */
package com.zalrirel.android.app.base.service.bluetooth;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;

public class FirmwareUpdateHelper {
	/**
	 * Shared by every caller; a later register call replaces the earlier filter.
	 */
	private static DeviceFilter filter;

	public static void register(DeviceFilter filter) {
		FirmwareUpdateHelper.filter = filter;
	}

	/**
	 * register must be called first; with no filter set this throws NullPointerException.
	 */
	public static boolean hasFirmwareUpdate(SessionHost session) {
		Log2.infoFiltered("FirmwareUpdateHelper", "hasUpdate(" + session.getHardwareRevision() + ", " + session.getFirmwareRevision() + ", " + session.getSoftwareRevision() + ")");

		return filter.accept(session);
	}
}
