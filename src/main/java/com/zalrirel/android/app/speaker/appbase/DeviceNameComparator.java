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
		String name1 = d1.getDeviceName();
		String name2 = d2.getDeviceName();
		return name1.compareTo(name2);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		SessionHost s1 = (SessionHost) obj1;
		SessionHost s2 = (SessionHost) obj2;
		return compareDevices(s1, s2);
	}
}
