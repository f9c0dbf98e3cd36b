/*
 * Typed wrapper for the hardware revision read; DeviceInformationService maps its UUID here, and
 * getStringValue gives the text.
 */
package com.zalrirel.android.ble.core.gatt.profile.device;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;

import java.util.UUID;

/**
 * Device Information: Hardware Revision String (0x2A27).
 */
public class HardwareRevisionCharacteristic extends CharacteristicWrapper {
    public static final UUID uuid = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
}
