package com.zalrirel.android.ble.profile.service.password;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;

import java.util.UUID;

/**
 * The device name kept by the password service.
 */
public class NameCharacteristic extends CharacteristicWrapper {
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
}
