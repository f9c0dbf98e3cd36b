/*
 * Decodes the identify notification's bytes into a FirmwareHeader for the image the device runs.
 */
package com.zalrirel.android.ble.profile.service.oad;

import com.zalrirel.android.ble.core.gatt.profile.oad.FirmwareHeader;
import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.util.Utils;

import java.util.UUID;

/**
 * OAD image identify: notified with the header of the image the device runs.
 */
public class OadIdentifyCharacteristic extends CharacteristicWrapper {
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");

    public FirmwareHeader getImageHeader() {
        // Bytes 0-1 give the version, low byte first; 0x03, 0x00 gives version 3, which is odd, so
        // the image is B.
        short version = Utils.toShort(value[1], value[0]);
        FirmwareHeader header = new FirmwareHeader(version, (version & 1) == 1 ? 'B' : 'A', Utils.toShort(value[3], value[2]));
        // Bytes 4-7 are the uid; a value shorter than 8 bytes throws here.
        System.arraycopy(value, 4, header.uid, 0, 4);
        return header;
    }
}
