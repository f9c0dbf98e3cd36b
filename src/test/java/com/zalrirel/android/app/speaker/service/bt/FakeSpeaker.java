/*
 * Plays a BLE party speaker for tests through Robolectric's Bluetooth shadows. The constructor
 * registers a named remote device on the default adapter; advertise() feeds a scan record to every
 * LE scan callback registered on it. After the app has opened a GATT link, acceptConnection()
 * loads the services into the latest GATT shadow, wraps the app's callback to record each reported
 * write, and reports the link as connected. linkChange() drives other link transitions, and idle()
 * runs the main looper's due tasks.
 */
package com.zalrirel.android.app.speaker.service.bt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the party speaker, played through Robolectric's Bluetooth shadows: it advertises,
 * accepts or refuses the GATT link, offers Device Information and (unless told not to) the control
 * service, and records every frame written to it.
 */
public class FakeSpeaker {
    public final BluetoothDevice device;
    /**
     * Copies of the written values, in the order the writes were reported; a write refused through
     * setWriteCharacteristicResult is never reported, so it is not recorded.
     */
    public final List<byte[]> frames = new ArrayList<byte[]>();
    /**
     * Set to false before acceptConnection() to offer only Device Information.
     */
    public boolean hasControlService = true;

    public FakeSpeaker(String address, String name) {
        // The same address on the default adapter gives a device that the app's scan and
        // connection code treat as the same speaker.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
    }

    /** A scan result whose record lists the given 16-bit service UUID (0xFFE0 is the speaker's). */
    public void advertise(int uuid16) {
        // Two advertising structures: length 2, type 0x01 (flags) with 0x06; then length 3, type
        // 0x03 (complete list of 16-bit UUIDs) with the UUID low byte first, so 0xFFE0 gives 0xE0,
        // 0xFF.
        byte[] record = {2, 0x01, 0x06, 3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)};
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // The signal strength is fixed at -50 for each result.
            callback.onLeScan(device, -50, record);
        }
        // Runs what the app posted while handling the scan, so its sessions exist when advertise()
        // returns.
        idle();
    }

    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT object is used, so after a reconnect the link the app opened last is the
        // one answered; the app must have opened at least one.
        return gatts.get(gatts.size() - 1);
    }

    /** Answers the pending connect; the discovery and reads that follow run at once. */
    public void acceptConnection() {
        ShadowBluetoothGatt shadow = shadowOf(gatt());
        // Device Information (0x180A) with hardware (0x2A27), firmware (0x2A26) and software
        // (0x2A28) revision strings.
        BluetoothGattService info = new BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), 0);
        info.addCharacteristic(readable(0x2a27, "HW-1"));
        info.addCharacteristic(readable(0x2a26, "FW-2"));
        info.addCharacteristic(readable(0x2a28, "SW-3"));
        shadow.addDiscoverableService(info);
        if (hasControlService) {
            BluetoothGattService control = new BluetoothGattService(SpeakerDevice.CONTROL_SERVICE_UUID, 0);
            control.addCharacteristic(new BluetoothGattCharacteristic(SpeakerDevice.CONTROL_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(control);
        }
        // The app's callback is captured before it is replaced, so the wrapper can forward every
        // event to it.
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(gatt, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                // A copy is kept, so a later write to the same characteristic cannot change a
                // frame already recorded.
                frames.add(c.getValue().clone());
                app.onCharacteristicWrite(gatt, c, status);
            }
        });
        // The connection is reported only after the services are in place, so the app's discovery
        // finds them.
        linkChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
    }

    public void linkChange(int status, int state) {
        // Used with other statuses too, such as 133 with disconnected for a refused connect.
        shadowOf(device).simulateGattConnectionChange(status, state);
    }

    public static void idle() {
        // Runs every main-looper task due now without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BluetoothGattCharacteristic readable(int uuid16, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }
}
