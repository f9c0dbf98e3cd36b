package com.zalrirel.android.ble.profile.base;

import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A characteristic event whose value can be set for a write or read as UTF-8 text.
 */
public class CharacteristicWrapper extends CharacteristicEvent {
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getStringValue() {
        return value == null ? null : new String(value, Charset.forName("UTF-8"));
    }
}
