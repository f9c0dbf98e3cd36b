package com.zalrirel.android.ble.gatt.profile.event;

import com.zalrirel.android.ble.profile.base.BleService;

import java.util.UUID;

/**
 * A characteristic of a known service with its raw value, as parsed from a GATT event or made for
 * a write.
 */
public class CharacteristicEvent {
    private BleService service;
    private UUID uuid;
    protected byte[] value;

    public void init(BleService service, UUID uuid) {
        this.service = service;
        this.uuid = uuid;
    }

    public BleService getService() {
        return service;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }
}
