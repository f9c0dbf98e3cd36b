/*
 * Common base for the connection states: it holds the owning connection and makes each state
 * supply the numeric id that getConnectionState reports.
 */
package com.zalrirel.android.ble.connection;

import com.zalrirel.android.util.state.State;

abstract class BaseState implements State {

    final BleDeviceConnection owner;

    BaseState(BleDeviceConnection owner) {
        this.owner = owner;
    }

    public abstract int getStateId();
}
