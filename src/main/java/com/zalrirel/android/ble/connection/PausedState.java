/*
 * Holds a disconnected connection until message 1002 resumes it into nextState. On entry it
 * reports state id 4. Scan results and Bluetooth-off reports move the resume target between
 * unavailable and available while paused, destroy leaves at once, and exit resets the target to
 * unavailable.
 */
package com.zalrirel.android.ble.connection;

import android.os.Message;

import com.zalrirel.android.util.Registry;

class PausedState extends BaseState {


    final BleDeviceConnection connection;
    /**
     * Package-visible so DisconnectingState can read the resume target when a resume arrives
     * during a disconnect.
     */
    BaseState nextState;

    PausedState(BleDeviceConnection owner) {
        super(owner);
        this.connection = owner;

        resetNextState();
    }

    private void resetNextState() {
        nextState = connection.unavailableState;
    }

    BaseState setNextState(BaseState nextState) {
        this.nextState = nextState;
        return this;
    }

    @Override
    public void enter() {
        connection.dispatchEvent(10000, 4);
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                connection.transitionTo(nextState);
                break;
            case 1005:
                // A scan while paused upgrades an unavailable target to available; any other
                // target, such as ConnectingState, is kept.
                connection.readAttachment((Registry) msg.obj, true);
                if (nextState == connection.unavailableState) {
                    setNextState(connection.availableState);
                }
                break;
            case 1006:
                // Bluetooth off downgrades only an available target; other targets stay.
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state") && nextState == connection.availableState) {
                    setNextState(connection.unavailableState);
                }
                break;
            case 1004:
                connection.transitionTo(connection.destroyedState);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit() {
        resetNextState();
    }

    @Override
    public int getStateId() {
        return 4;
    }

    @Override
    public String toString() {
        return "PausedState";
    }
}
