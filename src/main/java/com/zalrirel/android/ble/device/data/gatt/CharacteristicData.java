package com.zalrirel.android.ble.device.data.gatt;

import java.util.UUID;

/**
 * A copy of one characteristic's identity and value, taken when a GATT callback arrives.
 */
public class CharacteristicData {
    public final UUID serviceUuid;
    public final UUID uuid;
    public final byte[] value;

    public CharacteristicData(UUID serviceUuid, UUID uuid, byte[] value) {
        this.serviceUuid = serviceUuid;
        this.uuid = uuid;
        this.value = value;
    }
}
