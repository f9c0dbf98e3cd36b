/*
 * Persistence contract for device records: load all, save, delete, close.
 */
package com.zalrirel.android.app.base.service.device;

import java.util.List;

public interface DeviceDatabase {
	List loadAll();
	void save(DeviceData data);
	void delete(DeviceData data);
	void close();
}
