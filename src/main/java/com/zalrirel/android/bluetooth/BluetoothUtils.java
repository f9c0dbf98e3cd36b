/*
 * Bluetooth helpers. parseUuids walks advertising records and collects the service UUIDs it finds.
 * The other two methods reach the default adapter through the system BluetoothManager, and
 * isBluetoothEnabled asks that adapter whether it is on.
 */
package com.zalrirel.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothUtils {
    // Reads the 16-bit and 128-bit service UUIDs from raw advertising data (length, type, payload records).
    public static List parseUuids(byte[] advertisedData) {
        ArrayList uuids = new ArrayList();
        int offset = 0;
        // Stops once fewer than three bytes remain, too few for a length, a type and a payload.
        while (offset < (advertisedData.length - 2)) {
            int length = advertisedData[offset++] & 0xFF;
            // A zero length ends the data, so trailing bytes are ignored.
            if (length == 0) {
                break;
            }
            // The length counts the type byte plus the payload, so end is just past this record; a
            // record overrunning the array stops parsing and keeps the UUIDs already found.
            int end = offset + length;
            if (end > advertisedData.length) {
                break;
            }

            int type = advertisedData[offset++];
            switch (type) {
                case 2:
                case 3:
                    // 16-bit UUIDs, little endian, expanded with the Bluetooth base UUID
                    while (length > 2) {
                        int low = advertisedData[offset++] & 0xFF;
                        int high = advertisedData[offset++] & 0xFF;
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", (high << 8) + low)));
                        length -= 2;
                    }
                    break;
                case 6:
                case 7:
                    // 128-bit UUIDs, little endian
                    while (length > 16) {
                        try {
                            ByteBuffer buffer = ByteBuffer.wrap(advertisedData, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
                            long least = buffer.getLong();
                            long most = buffer.getLong();
                            uuids.add(new UUID(most, least));
                        } catch (IndexOutOfBoundsException e) {
                            throw new RuntimeException(e);
                        }
                        length -= 16;
                        offset += 16;
                    }
                    break;
                default:
                    offset += length - 1;
                    break;
            }
            // Jumping to end puts the next read on a length byte whatever the branch consumed,
            // such as a spare byte after an odd-sized 16-bit payload.
            offset = end;
        }
        return uuids;
    }

    public static boolean isBluetoothEnabled(Context context) {
        return getBluetoothAdapter(context).isEnabled();
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // The "bluetooth" string is the value of Context.BLUETOOTH_SERVICE.
        return ((BluetoothManager) context.getSystemService("bluetooth")).getAdapter();
    }
}
