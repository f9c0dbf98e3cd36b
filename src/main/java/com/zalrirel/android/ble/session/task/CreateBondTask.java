/*
 * Makes sure the device is bonded. start completes at once when the device is already bonded;
 * otherwise it asks for bonding and waits for message 1007.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.util.Registry;

public class CreateBondTask extends SessionTask {

    @Override
    protected String getTaskName() {
        return "CreateBondTask";
    }

    @Override
    public void start() {
        if (sessionHost.getGatt().getBondState() == BluetoothDevice.BOND_BONDED) {
            // This completes inside start, before start returns to whoever launched the task.
            callback.onComplete();
        } else {
            sessionHost.getGatt().createBond();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007: {
                Registry attachment = (Registry) msg.obj;
                int status = (Integer) attachment.getAsObject("attachment.gatt.status");
                int state = (Integer) attachment.getAsObject("attachment.gatt.state");
                // Only GATT_FAILURE counts as failure; other non-success statuses fall through to
                // the bond checks. BOND_BONDING claims the message without reporting, so the task
                // waits for the next bond change.
                if (status == BluetoothGatt.GATT_FAILURE) {
                    callback.onError(100017);
                } else if (state == BluetoothDevice.BOND_BONDED) {
                    callback.onComplete();
                } else if (state == BluetoothDevice.BOND_NONE) {
                    callback.onError(100003);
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
