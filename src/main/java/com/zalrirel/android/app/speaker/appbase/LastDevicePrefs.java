/*
 * Keeps one string, the last device address, in the private "app.conf" preferences under
 * "key.last_device"; reads return an empty string until something is stored.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.Context;
import android.content.SharedPreferences;

public class LastDevicePrefs {

	public static String getLastDevice(Context context) {
		// MODE_PRIVATE, so only this app reads "app.conf".
		SharedPreferences prefs = context.getSharedPreferences("app.conf", Context.MODE_PRIVATE);
		return prefs.getString("key.last_device", "");
	}
	
	public static void setLastDevice(Context context, String address) {
		SharedPreferences prefs = context.getSharedPreferences("app.conf", Context.MODE_PRIVATE);
		// apply writes to disk in the background, but a following getLastDevice already sees the
		// new value.
		prefs.edit().putString("key.last_device", address).apply();
	}
}
