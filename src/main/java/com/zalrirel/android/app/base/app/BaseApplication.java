/*
 * Sets up process-wide state once the app starts. onCreate first configures Log2 with the package
 * name, the version name and the negated BuildFlags.DEBUG resource. It then registers the filter
 * from createDeviceFilter with FirmwareUpdateHelper.
 */
package com.zalrirel.android.app.base.app;

import android.app.Application;
import android.content.pm.PackageManager;
import com.zalrirel.android.app.base.service.bluetooth.DeviceFilter;
import com.zalrirel.android.app.base.service.bluetooth.FirmwareUpdateHelper;
import com.zalrirel.android.util.Log2;

public class BaseApplication extends Application {
	private void logAppInfo() {
		try {
			Log2.configure(getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, !getResources().getBoolean(BuildFlags.DEBUG));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, Log2 is left unconfigured, but startup still goes on to
			// register the filter.
			Log2.error("ApplicationMain", "", e);
		}
	}

	private void initFirmwareUpdateHelper() {
		FirmwareUpdateHelper.register(createDeviceFilter());
	}
	
	/**
	 * The default filter rejects every device; override this to register a filter that accepts
	 * some.
	 */
	protected DeviceFilter createDeviceFilter() {
		return new RejectAllDeviceFilter(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logAppInfo();
		initFirmwareUpdateHelper();
	}
}
