/*
 * Turns each GATT callback from the connector into a message on the connection's handler, so the
 * current state or its TaskRunner handles it on the handler's thread. Each callback uses its own
 * message code and packs its values into a fresh Registry under fixed keys, always including a
 * status. Characteristic callbacks wrap the service UUID, characteristic UUID and value in a
 * CharacteristicData. Nothing is decided here; messages arrive in the order they are posted.
 */
package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.gatt.GattListener;
import com.zalrirel.android.util.Registry;

class GattCallbackHandler implements GattListener {

    final BleDeviceConnection owner;

    GattCallbackHandler(BleDeviceConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onServicesDiscovered(int status) {
        // Discovery has only a status, so 0 fills the state slot; sent as 1009.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1009, buildStateAttachment(status, 0)));
    }

    @Override
    public void onBondStateChanged(int status, int state) {
        // None of the states here switch on 1007, so only a TaskRunner that consumes it acts on
        // it.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1007, buildStateAttachment(status, state)));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        CharacteristicData info = new CharacteristicData(characteristic.getService().getUuid(), characteristic.getUuid(), value);
        // A notification has no status of its own, so GATT_SUCCESS is filled in to keep the same
        // attachment shape as reads and writes.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1012, buildCharacteristicAttachment(info, BluetoothGatt.GATT_SUCCESS)));
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        CharacteristicData info = new CharacteristicData(characteristic.getService().getUuid(), characteristic.getUuid(), value);
        // Read results go out as 1010 with the callback's status, which may be a failure.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1010, buildCharacteristicAttachment(info, status)));
    }

    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
        // The descriptor object itself is attached, not a value read from it.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1013, buildDescriptorAttachment(descriptor, status)));
    }

    @Override
    public void onConnectionStateChanged(int status, int state) {
        // ConnectingState and ConnectedState inspect 1008 for link loss and unbox both the status
        // and state keys, so both must be present.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1008, buildStateAttachment(status, state)));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        CharacteristicData info = new CharacteristicData(characteristic.getService().getUuid(), characteristic.getUuid(), value);
        // Write results go out as 1011 with the callback's status.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1011, buildCharacteristicAttachment(info, status)));
    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1014, buildDescriptorAttachment(descriptor, status)));
    }

    @Override
    public void onReadRemoteRssi(int rssi, int status) {
        // Sent as 1015, with the RSSI under its own key; this is separate from scan RSSI, which
        // arrives through onScanned.
        owner.getHandler().sendMessage(owner.getHandler().obtainMessage(1015, buildRssiAttachment(rssi, status)));
    }

    /**
     * Each builder returns a new Registry, so messages never share an attachment.
     */
    private Registry buildCharacteristicAttachment(CharacteristicData characteristic,
                                                   int status) {
        Registry attachment = new Registry();
        attachment.put("attachment.gatt.status", status);
        attachment.put("attachment.gatt.characteristic.data", characteristic);
        return attachment;
    }

    private Registry buildDescriptorAttachment(BluetoothGattDescriptor descriptor,
                                               int status) {
        Registry attachment = new Registry();
        attachment.put("attachment.gatt.status", status);
        attachment.put("attachment.gatt.descriptor", descriptor);
        return attachment;
    }

    private Registry buildStateAttachment(int status,
                                          int state) {
        Registry attachment = new Registry();
        attachment.put("attachment.gatt.status", status);
        attachment.put("attachment.gatt.state", state);
        return attachment;
    }

    private Registry buildRssiAttachment(int rssi,
                                         int status) {
        Registry attachment = new Registry();
        attachment.put("attachment.gatt.status", status);
        attachment.put("attachment.gatt.rssi", rssi);
        return attachment;
    }
}
