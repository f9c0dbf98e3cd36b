/*
 * Reads one characteristic, found by service UUID and characteristic UUID, and waits for a 1010
 * reply for that same characteristic. On success the BLE client parses the data into result for
 * subclasses to expose; any other status fails with the error code from the constructor.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.util.Registry;

import java.util.UUID;

public abstract class ReadCharacteristicTask extends SessionTask {

    private UUID serviceUuid;
    private UUID characteristicUuid;
    private int errorCode;
    /**
     * Stays null until a successful reply; subclasses cast it to their own wrapper type.
     */
    protected CharacteristicWrapper result;

    public ReadCharacteristicTask(UUID serviceUuid, UUID characteristicUuid, int errorCode) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.errorCode = errorCode;
    }

    @Override
    public void start() {
        // A null service or characteristic from either lookup would throw here, so the device's
        // services must already be discovered.
        BluetoothGattCharacteristic characteristic = sessionHost.getGatt()
                .getService(serviceUuid)
                .getCharacteristic(characteristicUuid);
        sessionHost.getGatt().readCharacteristic(characteristic);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1010: {
                int status = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.status");
                CharacteristicData data = (CharacteristicData) ((Registry) msg.obj)
                        .getAsObject("attachment.gatt.characteristic.data");
                // Only the characteristic UUID is compared. A 1010 for another characteristic
                // breaks out and returns false.
                if (characteristicUuid.equals(data.uuid)) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        callback.onError(errorCode);
                    } else {
                        // result is set before onComplete, so a listener can read it during that
                        // callback, as IdentifyDeviceTask does.
                        this.result = sessionHost.getBleClient().parse(data);
                        callback.onComplete();
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void cancel() {
    }
}
