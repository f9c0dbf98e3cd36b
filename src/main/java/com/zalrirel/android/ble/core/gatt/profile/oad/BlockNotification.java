package com.zalrirel.android.ble.core.gatt.profile.oad;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.util.Utils;

import java.util.UUID;

/**
 * OAD image block characteristic; its notification carries the next block the device expects,
 * little endian.
 */
public class BlockNotification extends CharacteristicWrapper {
    public static final UUID uuid = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");

    public short getNextExpectedBlock() {
        return Utils.toShort(value[1], value[0]);
    }
}
