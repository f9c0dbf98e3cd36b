/*
 * Device record kinds; the enum declares one constant, DEFAULT.
 */
package com.zalrirel.android.app.base.service.device;

public enum DeviceDataType {
	DEFAULT;
}
