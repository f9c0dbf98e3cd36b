package com.zalrirel.android.bluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.UUID;

public class BluetoothUtilsTest {

    @Test
    public void parsesSixteenAndOneHundredTwentyEightBitUuidsAndStopsAtABrokenRecord() {
        byte[] record = {
                2, 0x01, 0x06,
                5, 0x03, (byte) 0xE0, (byte) 0xFF, 0x0A, 0x18,
                17, 0x07, 0, 0, 0, 0, 0, 0, 0, (byte) 0xB0, 0, 0x40, 0x51, 0x04, (byte) 0xC0, (byte) 0xFF, 0, (byte) 0xF0,
                9, 0x03, 0x0D, 0x18};

        assertEquals(Arrays.asList(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("f000ffc0-0451-4000-b000-000000000000")),
                BluetoothUtils.parseUuids(record));
    }
}
