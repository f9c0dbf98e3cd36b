/*
 * Writes one characteristic. start asks the subclass for a prepared wrapper and an error code,
 * finds the matching GATT characteristic through the connector and writes it. It then waits for a
 * 1011 reply with the same UUID. On success the reply data is parsed into characteristic; any
 * other status fails with the subclass's code.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.util.Registry;

public abstract class WriteCharacteristicTask extends SessionTask {

    /**
     * Parsed reply, set only after a successful write; null before that.
     */
    protected CharacteristicWrapper characteristic;
    /**
     * The request built in start, kept so that replies can be matched by its UUID.
     */
    private CharacteristicWrapper characteristicWrapper;
    private int errorCode;

    @Override
    public void start() {
        // Both are read in start rather than in a constructor, because sessionHost is only set by
        // execute.
        characteristicWrapper = createRequest();
        errorCode = getErrorCode();
        BluetoothGattCharacteristic charac = sessionHost.getGatt().getCharacteristic(characteristicWrapper);
        sessionHost.getGatt().writeCharacteristic(charac);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011: {
                int status = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.status");
                CharacteristicData data = (CharacteristicData) ((Registry) msg.obj)
                        .getAsObject("attachment.gatt.characteristic.data");
                // Only the UUID is compared, so a 1011 for another characteristic breaks out
                // unclaimed.
                if (characteristicWrapper.getUuid().equals(data.uuid)) {
                    // Any nonzero status fails with the code from getErrorCode().
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        callback.onError(errorCode);
                    } else {
                        characteristic = sessionHost.getBleClient().parse(data);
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

    protected abstract CharacteristicWrapper createRequest();
    protected abstract int getErrorCode();
}
