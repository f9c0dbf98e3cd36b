package com.zalrirel.android.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Receives connection, bond and GATT results. error is 0 on success; this package reports 257 when
 * a call could not even be started.
 */
public interface GattListener {
	void onBondStateChanged(int error, int state);
	void onConnectionStateChanged(int error, int state);
	void onServicesDiscovered(int error);
	void onCharacteristicRead(BluetoothGattCharacteristic charReq, int error);
	void onCharacteristicWrite(BluetoothGattCharacteristic charReq, int error);
	void onCharacteristicChanged(BluetoothGattCharacteristic charReq);
	void onDescriptorRead(BluetoothGattDescriptor descriptor, int error);
	void onDescriptorWrite(BluetoothGattDescriptor descriptor, int error);
	void onReadRemoteRssi(int rssi, int error);
}
