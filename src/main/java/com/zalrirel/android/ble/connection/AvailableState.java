/*
 * Handles the state where a scan has seen the device but no link is open. On entry it arms a
 * 15-second timeout message 1016 and reports state id 1 under event 10000. Each new scan result
 * (1005) refreshes the device, RSSI and name and rearms the timer, so the state falls back to
 * unavailable only after 15 seconds without a scan. Start requests, pause, destroy, Bluetooth off
 * and the timeout all leave through the owner's transitionTo.
 */
package com.zalrirel.android.ble.connection;

import android.os.Message;

import com.zalrirel.android.util.Registry;

class AvailableState extends BaseState {

    final BleDeviceConnection connection;

    AvailableState(BleDeviceConnection owner) {
        super(owner);
        this.connection = owner;
    }

    @Override
    public void enter() {
        scheduleTimeout();
        connection.dispatchEvent(10000, 1);
        // With the global switch on and the connection already flagged connected, go straight to
        // connecting instead of waiting for message 1000.
        if (BleDeviceConnection.sEnabled && connection.isConnected()) {
            connection.transitionTo(connection.connectingState);
        }
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                connection.transitionTo(connection.connectingState);
                break;
            case 1005:
                connection.readAttachment((Registry) msg.obj, true);
                scheduleTimeout();
                break;
            case 1006:
                // Only a Bluetooth-off report leaves this state; an on report is ignored here.
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    connection.transitionTo(connection.unavailableState);
                }
                break;
            case 1003:
                connection.transitionTo(connection.pausedState);
                break;
            case 1004:
                connection.transitionTo(connection.destroyedState);
                break;
            case 1016:
                connection.transitionTo(connection.unavailableState);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit() {
        // Drops the pending timeout so it cannot fire after another state has been entered.
        cancelTimeout();
    }

    @Override
    public int getStateId() {
        return 1;
    }

    @Override
    public String toString() {
        return "AvailableState";
    }

    // falls back to the unavailable state when no scan result arrives in time
    private void scheduleTimeout() {
        // Removing any pending 1016 first keeps at most one timeout queued, so each scan restarts
        // the full 15 seconds.
        cancelTimeout();
        connection.getHandler().sendEmptyMessageDelayed(1016, 15000L);
    }

    private void cancelTimeout() {
        connection.getHandler().removeMessages(1016);
    }
}
