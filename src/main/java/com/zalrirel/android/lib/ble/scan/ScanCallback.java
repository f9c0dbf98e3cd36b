package com.zalrirel.android.lib.ble.scan;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Told of each device whose advertised service UUIDs hold one of the scan filters.
 */
public interface ScanCallback {
    void onDeviceFound(BluetoothDevice device, UUID serviceUuid, int rssi);
}
