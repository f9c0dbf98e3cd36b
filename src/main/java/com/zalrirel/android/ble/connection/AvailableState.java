package com.zalrirel.android.ble.connection;

import android.os.Message;

import com.zalrirel.android.util.Registry;

/**
 * State id 1: the device has been seen and can be connected. It drops to the unavailable state if
 * no scan result arrives within 15 s.
 */
class AvailableState extends BaseState {

    final BleDeviceConnection owner2;

    AvailableState(BleDeviceConnection owner) {
        super(owner);
        this.owner2 = owner;
    }

    @Override
    public void enter() {
        scheduleTimeout();
        owner2.dispatchEvent(10000, 1);
        // Goes straight to connecting when connectedFlag is still set, without waiting for 1000.
        if (BleDeviceConnection.sEnabled && owner2.isConnected2()) {
            owner2.transitionTo(owner2.connectingState);
        }
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                owner2.transitionTo(owner2.connectingState);
                break;
            case 1005:
                owner2.readAttachment((Registry) msg.obj, true);
                // Each scan result restarts the 15 s window.
                scheduleTimeout();
                break;
            case 1006:
                // The attachment must hold a Boolean; false sends the machine to the unavailable
                // state.
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    owner2.transitionTo(owner2.disconnectedState);
                }
                break;
            case 1003:
                owner2.transitionTo(owner2.pausedState);
                break;
            case 1004:
                owner2.transitionTo(owner2.destroyedState);
                break;
            case 1016:
                owner2.transitionTo(owner2.disconnectedState);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit() {
        // Removing the pending 1016 stops a stale timeout from firing in a later state.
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
        cancelTimeout();
        owner2.getHandler().sendEmptyMessageDelayed(1016, 15000L);
    }

    private void cancelTimeout() {
        owner2.getHandler().removeMessages(1016);
    }
}
