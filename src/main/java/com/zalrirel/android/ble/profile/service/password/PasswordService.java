package com.zalrirel.android.ble.profile.service.password;

import com.zalrirel.android.ble.profile.base.BleService;

import java.util.UUID;

/**
 * The speaker's password service; its name characteristic holds the device name as text.
 */
public class PasswordService extends BleService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");

    public PasswordService() {
        super(SERVICE_UUID);
        addCharacteristic(NameCharacteristic.CHARACTERISTIC_UUID, NameCharacteristic.class);
    }
}
