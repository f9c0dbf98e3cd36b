/*
 * Writes the reduce-security-level flag into a private shared-preferences file; apply() commits
 * the edit asynchronously, so the call does not block.
 */
package com.zalrirel.android.ble.session.password;

import android.content.Context;

public class PasswordPreferences {

    public static void setReduceSecurityLevel(Context context, boolean value) {
    	context.getSharedPreferences("password_device_service_settings", Context.MODE_PRIVATE)
        	.edit()
        	.putBoolean("key.reduce_security_level", value)
        	.apply();
    }
}
