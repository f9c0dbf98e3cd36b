package com.zalrirel.android.app.speaker.appbase;

import com.zalrirel.android.ble.connection.SessionHost;

import java.util.Comparator;

/** This comparator is for sorting device orders according
 * SessionHost's device name
 * */
class DeviceNameComparator implements Comparator {
    final DeviceListFragment owner;

	DeviceNameComparator(DeviceListFragment owner) {
        this.owner = owner;
    }

	/* Compare device names and order */
	public int compareDevices(SessionHost d1, SessionHost d2) {
		return d1.getDeviceName().compareTo(d2.getDeviceName());
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareDevices((SessionHost) obj1, (SessionHost) obj2);
	}
}
