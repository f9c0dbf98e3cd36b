/*
 * OAD service profile: it registers the identify and block wrappers under the service UUID, so
 * BleClient's parse gives typed objects for header and next-block notifications.
 */
package com.zalrirel.android.ble.profile.service.oad;

import com.zalrirel.android.ble.profile.base.BleService;

import java.util.UUID;

/**
 * Over-the-air download service: image identify and image block characteristics.
 */
public class OadService extends BleService {
    public static final UUID SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

    public OadService() {
        super(SERVICE_UUID);
        addCharacteristic(OadIdentifyCharacteristic.CHARACTERISTIC_UUID, OadIdentifyCharacteristic.class);
        addCharacteristic(OadBlockCharacteristic.CHARACTERISTIC_UUID, OadBlockCharacteristic.class);
    }
}
