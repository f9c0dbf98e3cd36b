/*
 * Terminal state: on entry it reports state id 6 and, if the connection was built to own its
 * looper, quits that looper; every later message is ignored.
 */
package com.zalrirel.android.ble.connection;

import android.os.Message;

class DestroyedState extends BaseState {

    final BleDeviceConnection connection;

    DestroyedState(BleDeviceConnection owner) {
        super(owner);
        connection = owner;
    }

    @Override
    public void enter() {
        connection.dispatchEvent(10000, 6);
        if (connection.destroyLooperOnDestroy) {
            // quitSafely handles messages already due and then stops the looper, so nothing posted
            // afterwards is handled.
            connection.getHandler().getLooper().quitSafely();
        }
    }

    @Override
    public void processMessage(Message msg) {
        // do nothing
    }

    @Override
    public void exit() {
        // do nothing
    }

    @Override
    public int getStateId() {
        return 6;
    }

    @Override
    public String toString() {
        return "DestroyedState";
    }
}
