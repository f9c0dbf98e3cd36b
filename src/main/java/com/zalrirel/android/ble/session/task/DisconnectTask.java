package com.zalrirel.android.ble.session.task;

import android.os.Message;

import com.zalrirel.android.bluetooth.BluetoothUtils;

/**
 * Disconnects and closes GATT inside start(); with Bluetooth off it only closes GATT. No callback
 * message is awaited, so handleMessage claims nothing.
 */
public class DisconnectTask extends SessionTask {

    @Override
    public void start() {
        if (!BluetoothUtils.isBluetoothEnabled(sessionHost.getContext())) {
            // Closed all the same, so that a later connect can open GATT again.
            sessionHost.getGatt().close();
            callback.onComplete();
            return;
        }
        sessionHost.getGatt().disconnect();
        sessionHost.getGatt().close();
        callback.onComplete();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    protected String getTaskName() {
        return "DisconnectTask";
    }
}
