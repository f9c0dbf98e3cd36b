package com.zalrirel.android.ble.connection;

import android.os.Message;

/**
 * State id 6 and terminal: it ignores every message and has no way out.
 */
class DestroyedState extends BaseState {

    final BleDeviceConnection owner5;

    DestroyedState(BleDeviceConnection owner) {
        super(owner);
        owner5 = owner;
    }

    @Override
    public void enter() {
        owner5.dispatchEvent(10000, 6);
        // quitSafely lets messages already due run, then stops the looper. This happens only when
        // this machine owns the looper.
        if (owner5.destroyLooperOnDestroy) {
            owner5.getHandler().getLooper().quitSafely();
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
