/*
 * Connection-level operations on one Bluetooth LE device: choosing the device and the result
 * listener, connecting, bonding, service discovery, characteristic and descriptor I/O, RSSI reads
 * and a GATT refresh.
 */
package com.zalrirel.android.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;

import java.util.UUID;

public interface BleConnector {
	void setDevice(BluetoothDevice device);
	void setListener(GattListener listener);
	void connect();
	void createBond();
	int getBondState();
	void disconnect();
	void close();
	void discoverServices();
	/**
	 * SimpleBleConnector looks up the service and characteristic the event names and sets the
	 * event's value on that characteristic before returning it.
	 */
	BluetoothGattCharacteristic getCharacteristic(CharacteristicEvent event);
	BluetoothGattService getService(UUID uuid);
	void readCharacteristic(BluetoothGattCharacteristic characteristic);
	void writeCharacteristic(BluetoothGattCharacteristic characteristic);
	boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable);
	void writeDescriptor(BluetoothGattDescriptor descriptor);
	void readRemoteRssi();
	boolean refreshGatt();
	/**
	 * Receives bond-state values from outside; SimpleBleConnector acts only on BOND_NONE and
	 * BOND_BONDED.
	 */
	void handleBondStateChange(int bondState);
}
