package com.zalrirel.android.ble.core.gatt.profile.oad;

/**
 * OAD image header: version (its low bit tells image A from B), length in 4-byte words, and the
 * four uid bytes.
 */
public class FirmwareHeader {
    public final short version;
    public final char identifier;
    public final short length;
    public final byte[] uid = new byte[4];

    public FirmwareHeader(short version, char identifier, short length) {
        this.version = version;
        this.identifier = identifier;
        this.length = length;
    }

    public short getVersion() {
        return version;
    }
}
