/*
 * Profile for the standard Device Information service. It registers typed wrappers for the
 * hardware, firmware and software revision characteristics, so BleClient.parse turns those reads
 * into objects whose getStringValue gives the text.
 */
package com.zalrirel.android.ble.core.gatt.profile.device;

import com.zalrirel.android.ble.profile.base.BleService;

import java.util.UUID;

/**
 * The Device Information service (0x180A) with its revision strings.
 */
public class DeviceInformationService extends BleService {
    public static final UUID serviceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public DeviceInformationService() {
        super(serviceUuid);
        addCharacteristic(HardwareRevisionCharacteristic.uuid, HardwareRevisionCharacteristic.class);
        addCharacteristic(FirmwareRevisionCharacteristic.uuid, FirmwareRevisionCharacteristic.class);
        addCharacteristic(SoftwareRevisionCharacteristic.uuid, SoftwareRevisionCharacteristic.class);
    }
}
