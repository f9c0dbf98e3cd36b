package com.zalrirel.android.app.base.app;

import com.zalrirel.android.app.base.service.bluetooth.BoundService;
import com.zalrirel.android.ble.connection.SessionHost;
import java.util.Map;

/**
 * PresenterActivity calls start in onStart and stop in onStop. It calls release in onDestroy and on
 * service loss, and attachService once bound.
 */
public interface DevicePresenter {
	void addListener(DeviceListener listener);
	void removeListener(DeviceListener listener);
	void removeDevice(SessionHost device);
	void startScan();
	void stopScan();
	Map getDevices();
	SessionHost findDevice(String address);
	void attachService(BoundService service);
	void start();
	void stop();
	void release();
}
