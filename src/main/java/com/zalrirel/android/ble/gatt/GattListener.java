package com.zalrirel.android.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Receives connection, bond and GATT results. status is BluetoothGatt.GATT_SUCCESS on success; this
 * package reports GATT_FAILURE when a call could not even be started.
 */
public interface GattListener {
	void onBondStateChanged(int status, int state);
	void onConnectionStateChanged(int status, int state);
	void onServicesDiscovered(int status);
	void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);
	void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);
	void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
	void onDescriptorRead(BluetoothGattDescriptor descriptor, int status);
	void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);
	void onReadRemoteRssi(int rssi, int status);
}
