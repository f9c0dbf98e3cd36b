/*
 * Immutable device record holding a name, an address and a type that is parsed once from its
 * string form.
 */
package com.zalrirel.android.app.base.service.device;

public class DefaultDeviceData implements DeviceData {
	public final String name;
	public final String address;
	public final DeviceDataType type;
	
	public DefaultDeviceData(String name, String address, String type) {
		this.name = name;
		this.address = address;
		// Enum.valueOf throws IllegalArgumentException for a string naming no constant, and
		// NullPointerException for null.
		this.type = DeviceDataType.valueOf(type);
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append("DefaultDeviceData(")
			.append(this.name).append(", ")
			.append(this.address).append(", ")
			.append(this.type).append(")")
			.toString();
	}
}
