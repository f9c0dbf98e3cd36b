package com.zalrirel.android.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;

import java.util.UUID;

/**
 * Wraps one device and its GATT connection. Calls return at once and results arrive through the
 * GattListener, which must be set before any call.
 */
public interface BleConnector {
	void setDevice(BluetoothDevice device);
	void setListener(GattListener listener);
	void connect2();
	void createBond2();
	int getBondState();
	void disconnect2();
	void close2();
	void discoverServices2();
	BluetoothGattCharacteristic getCharacteristic2(CharacteristicEvent pkg);
	BluetoothGattService getService(UUID uuid);
	void readCharacteristic2(BluetoothGattCharacteristic pkg);
	void writeCharacteristic2(BluetoothGattCharacteristic pkg);
	boolean setCharacteristicNotification2(BluetoothGattCharacteristic pkg, boolean enable);
	void writeDescriptor2(BluetoothGattDescriptor pkg);
	void readRemoteRssi2();
	boolean refreshGatt();
	/**
	 * Fed bond state broadcasts; ignored while no device is set.
	 */
	void handleBondStateChange(int bondState);
}
