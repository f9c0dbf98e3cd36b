package com.zalrirel.android.ble.profile.service.oad;

import com.zalrirel.android.ble.core.gatt.profile.oad.BlockNotification;

import java.util.UUID;

/**
 * OAD image block: written with one block, notified with the next expected one.
 */
public class OadBlockCharacteristic extends BlockNotification {
    public static final UUID CHARACTERISTIC_UUID = BlockNotification.uuid;
}
