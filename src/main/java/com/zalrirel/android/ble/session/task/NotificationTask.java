/*
 * Configures a characteristic's client configuration descriptor for notifications or indications.
 * start first toggles local notification with setCharacteristicNotification. It then sets the
 * enable-notification, enable-indication or disable-notification value and writes the descriptor.
 * The outcome arrives as message 1014, which completes the task or fails it with the error code
 * the subclass gave in the constructor. Subclasses fix the service, characteristic, mode and code,
 * so each subclass configures exactly one characteristic.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Message;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

import java.util.UUID;

public abstract class NotificationTask extends SessionTask {

    private boolean indication;
    private boolean enable;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private int errorCode;

    public NotificationTask(UUID serviceUuid, UUID characteristicUuid,
                            boolean indication, boolean enable, int errorCode) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.indication = indication;
        this.enable = enable;
        this.errorCode = errorCode;
    }

    @Override
    public void start() {
        // The lookups are chained without checks, so a null service or characteristic would throw
        // out of start; discovery must already have run.
        BluetoothGattCharacteristic characteristic = sessionHost.getGatt()
                .getService(serviceUuid)
                .getCharacteristic(characteristicUuid);
        // The descriptor is fetched before the local toggle, because the value is written to it
        // below.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CharacteristicWrapper.CLIENT_CHARACTERISTIC_CONFIG);
        // When the local toggle is refused, no descriptor is written and the failure is reported
        // synchronously from start.
        if (!sessionHost.getGatt().setCharacteristicNotification(characteristic, enable)) {
            callback.onError(errorCode);
            return;
        }
        if (indication) {
            // indications can only be enabled, not disabled, through this task
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            } else {
                // This unchecked exception escapes start; it is not reported through onError.
                throw new RuntimeException();
            }
        } else {
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
        }
        // The result of the write arrives later as message 1014, which handleMessage below
        // matches.
        sessionHost.getGatt().writeDescriptor(descriptor);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1014: {
                int status = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.status");
                Log2.infoFiltered(getTaskName(), "status=" + status);
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) ((Registry) msg.obj).getAsObject(
                        "attachment.gatt.descriptor");
                // Both the characteristic UUID and the descriptor UUID must match. A 1014 for
                // another characteristic, or for another descriptor of this one, is left
                // unclaimed. The service UUID is not compared.
                if (descriptor.getCharacteristic().getUuid().equals(characteristicUuid) &&
                        descriptor.getUuid().equals(CharacteristicWrapper.CLIENT_CHARACTERISTIC_CONFIG)) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        callback.onError(errorCode);
                    } else {
                        callback.onComplete();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void cancel() {
    }
}
