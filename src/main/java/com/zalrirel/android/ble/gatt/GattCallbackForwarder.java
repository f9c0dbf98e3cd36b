/*
 * Receives the platform's GATT callbacks for the connection SimpleBleConnector opens. It logs each
 * one with its UUIDs, hex values and status, then passes it to the connector's GattListener. The
 * BluetoothGatt argument is dropped, because the listener works from characteristics, descriptors
 * and plain ints. The listener field is read at each callback rather than stored, so setListener
 * must be called before connect, and a later setListener applies from the next event on.
 */
package com.zalrirel.android.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Utils;

class GattCallbackForwarder extends BluetoothGattCallback {
	/**
	 * Back-reference used only to reach the connector's package-private listener field; the
	 * forwarder holds no other state.
	 */
	final SimpleBleConnector connector;

	GattCallbackForwarder(SimpleBleConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		// Change notifications carry no status, so only the characteristic is forwarded; the
		// logged bytes are read from that same object.
		Log2.infoFiltered("SimpleBleConnector", "onCharacteristicChanged(., "+ bluetoothGattCharacteristic.getUuid() +", "+ Utils.bytesToHex(bluetoothGattCharacteristic.getValue()) +")");
		connector.listener.onCharacteristicChanged(bluetoothGattCharacteristic);
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
		Log2.infoFiltered("SimpleBleConnector", "onCharacteristicRead(., "+ bluetoothGattCharacteristic.getUuid() +", "+ Utils.bytesToHex(bluetoothGattCharacteristic.getValue()) +", "+ status +")");
		connector.listener.onCharacteristicRead(bluetoothGattCharacteristic, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
		Log2.infoFiltered("SimpleBleConnector", "onCharacteristicWrite(., "+ bluetoothGattCharacteristic.getUuid() +", "+ Utils.bytesToHex(bluetoothGattCharacteristic.getValue()) +", "+ status +")");
		connector.listener.onCharacteristicWrite(bluetoothGattCharacteristic, status);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
		Log2.infoFiltered("SimpleBleConnector", "onConnectionStateChange(., "+ status +", "+ newState +")");
		// status comes first and newState second, matching the listener's (status, state)
		// order.
		connector.listener.onConnectionStateChanged(status, newState);
	}

	@Override
	public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
		// The log reaches the owning characteristic's UUID through getCharacteristic, so both
		// levels of the descriptor's address appear.
		Log2.infoFiltered("SimpleBleConnector", "onDescriptorRead(., "+ bluetoothGattDescriptor.getCharacteristic().getUuid() +", "+ bluetoothGattDescriptor.getUuid() +", "+ status +")");
		connector.listener.onDescriptorRead(bluetoothGattDescriptor, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
		Log2.infoFiltered("SimpleBleConnector", "onDescriptorWrite(., "+ bluetoothGattDescriptor.getCharacteristic().getUuid() +", "+ bluetoothGattDescriptor.getUuid() +", "+ status +")");
		connector.listener.onDescriptorWrite(bluetoothGattDescriptor, status);
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int rssi, int status) {
		Log2.infoFiltered("SimpleBleConnector", "onReadRemoteRssi("+ rssi +", "+ status +")");
		// rssi comes first and status second, the order that onReadRemoteRssi(rssi, error) expects.
		connector.listener.onReadRemoteRssi(rssi, status);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
		// Only the status is forwarded; the listener fetches services afterwards through the
		// connector's getService or getCharacteristic.
		Log2.infoFiltered("SimpleBleConnector", "onServicesDiscovered(..., "+ status +")");
		connector.listener.onServicesDiscovered(status);
	}

}
