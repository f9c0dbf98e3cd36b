package com.zalrirel.android.lib.ble.scan;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Runs on the main looper. A result that arrives after the scan stopped is dropped.
 */
class DeviceFoundRunnable implements Runnable {
    final DefaultScanController owner;
    final BluetoothDevice device;
    final UUID serviceUuid;
    final int rssi;

    DeviceFoundRunnable(DefaultScanController owner, BluetoothDevice device, UUID serviceUuid, int rssi) {
        this.owner = owner;
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        if (owner.scanning) {
            owner.listener.onDeviceFound(device, serviceUuid, rssi);
        }
    }
}
