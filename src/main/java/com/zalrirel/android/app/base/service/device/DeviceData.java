/*
 * Marker type for device records; it declares no methods.
 */
package com.zalrirel.android.app.base.service.device;

public interface DeviceData  {
}
