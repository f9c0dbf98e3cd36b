/*
 * Starts GATT service discovery and finishes on message 1009. A success status completes the task;
 * any other status fails with 100004.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.util.Registry;

public class DiscoverTask extends SessionTask {

    @Override
    protected String getTaskName() {
        return "DiscoverTask";
    }

    @Override
    public void start() {
        sessionHost.getGatt().discoverServices();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1009: {
                int status = (Integer) ((Registry) msg.obj).getAsObject("attachment.gatt.status");
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onError(100004);
                } else {
                    callback.onComplete();
                }
                return true;
            }
        }
        // Messages other than 1009 stay unclaimed, so the owner can route them elsewhere.
        return false;
    }

    @Override
    public void cancel() {
    }
}
