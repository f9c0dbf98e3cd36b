/*
 * Maps characteristic UUIDs to wrapper classes and builds a new wrapper on each lookup, linked
 * back to this service through init. Subclasses register their types in their constructors, and
 * BleClient calls getCharacteristic when parsing GATT data.
 */
package com.zalrirel.android.ble.profile.base;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A GATT service profile: makes a typed wrapper for each characteristic it knows, a plain one for
 * the rest.
 */
public class BleService {
    private final UUID uuid;
    private final Map<UUID, Class<? extends CharacteristicWrapper>> types = new HashMap<UUID, Class<? extends CharacteristicWrapper>>();

    public BleService(UUID uuid) {
        this.uuid = uuid;
    }

    protected void addCharacteristic(UUID characteristicUuid, Class<? extends CharacteristicWrapper> type) {
        types.put(characteristicUuid, type);
    }

    public UUID getUuid() {
        return uuid;
    }

    public CharacteristicWrapper getCharacteristic(UUID characteristicUuid) {
        Class<? extends CharacteristicWrapper> type = types.get(characteristicUuid);
        CharacteristicWrapper characteristic;
        try {
            // Reflection needs a public no-argument constructor; each call makes a new instance,
            // so a wrapper is never shared between reads.
            characteristic = type == null ? new CharacteristicWrapper() : type.newInstance();
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers need not declare them.
            throw new RuntimeException(e);
        }
        // Unknown UUIDs still get a plain wrapper bound to this service and UUID.
        characteristic.init(this, characteristicUuid);
        return characteristic;
    }
}
