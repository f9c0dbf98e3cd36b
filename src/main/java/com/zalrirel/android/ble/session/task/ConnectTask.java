/*
 * Asks the GATT connector to connect and waits for message 1008, which carries a status and a
 * connection state.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.util.Registry;

public class ConnectTask extends SessionTask {

    @Override
    protected String getTaskName() {
        return "ConnectTask";
    }

    @Override
    public void start() {
        sessionHost.getGatt().connect();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1008: {
                int status = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.status");
                int state = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.state");
                // The status is checked first. With success, connected completes and disconnected
                // fails with 100002. Any other state, such as connecting, claims the message
                // without reporting, so the task keeps waiting.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onError(100002);
                } else if (state == BluetoothGatt.STATE_CONNECTED) {
                    callback.onComplete();
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    callback.onError(100002);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void cancel() {
    }
}
