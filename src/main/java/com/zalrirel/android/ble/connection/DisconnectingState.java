/*
 * Tears a link down and then moves to a chosen next state. Callers pick the target with
 * setNextState before transitionTo; the target defaults to UnavailableState and is reset on every
 * exit, so a choice applies to one visit only. While the disconnecting TaskRunner runs, resume,
 * pause, destroy and Bluetooth-off messages can rewrite the target, and the runner's final result,
 * whatever it is, triggers the move.
 */
package com.zalrirel.android.ble.connection;

import android.os.Message;

import com.zalrirel.android.ble.session.task.Task;
import com.zalrirel.android.ble.session.task.TaskRunner;
import com.zalrirel.android.ble.session.task.TaskObserver;
import com.zalrirel.android.ble.session.task.TaskResult;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

class DisconnectingState extends BaseState implements TaskObserver {

    final BleDeviceConnection connection;

    private TaskRunner task;
    private final String logTag;

    /**
     * Either a plain state or PausedState, whose own nextState then gives the resume target.
     */
    private BaseState nextState;

    DisconnectingState(BleDeviceConnection owner) {
        super(owner);
        this.connection = owner;

        // cache name
        this.logTag = connection.getName() + ".DisconnectingState";
        // The default target is the unavailable state, so unavailableState must already exist.
        resetNextState();
    }

    private void resetNextState() {
        nextState = connection.unavailableState;
    }

    /**
     * Returns this so the call can go straight into transitionTo, as in
     * disconnectingState.setNextState(destroyedState).
     */
    BaseState setNextState(BaseState nextState) {
        this.nextState = nextState;
        return this;
    }

    @Override
    public void enter() {
        if (task == null) {
            task = connection.createDisconnectingTask();
            task.setCallback(this);
        }
        connection.dispatchEvent(10000, 5);
        task.run();
    }

    @Override
    public void onResult(TaskResult result) {
        Log2.infoFiltered(logTag, "onPredefinedTasksOver(" + result + ")");
        // DONE and ERROR both lead to nextState, so a failed teardown task never blocks the move.
        connection.transitionTo(nextState);
    }

    @Override
    public void processMessage(Message msg) {
        if (task.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 1002:
                // A resume during the disconnect skips the pause: the target becomes PausedState's
                // own resume target, for example ConnectingState after a pause from
                // ConnectedState.
                if (nextState == connection.pausedState) {
                    setNextState(connection.pausedState.nextState);
                }
                break;
            case 1003:
                // A pause redirects an available or unavailable target into PausedState; for an
                // unavailable target it also makes the pause resume into unavailable.
                if (nextState == connection.availableState) {
                    setNextState(connection.pausedState);
                } else if (nextState == connection.unavailableState) {
                    setNextState(connection.pausedState.setNextState(connection.unavailableState));
                }
                break;
            case 1004:
                // Destroy overrides whatever target was set.
                setNextState(connection.destroyedState);
                break;
            case 1006:
                // Bluetooth off downgrades an available target to unavailable and makes a pending
                // pause resume into unavailable instead.
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    if (nextState == connection.availableState) {
                        setNextState(connection.unavailableState);
                    } else if (nextState == connection.pausedState) {
                        setNextState(connection.pausedState.setNextState(connection.unavailableState));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void exit() {
        task.cancel();
        // Reset after cancel, so the next visit starts with the unavailable default.
        resetNextState();
    }

    @Override
    public int getStateId() {
        return 5;
    }

    @Override
    public String toString() {
        return "DisconnectingState";
    }

    /**
     * Task results during teardown are ignored; only the runner's final result matters.
     */
    @Override
    public void onTaskFinished(TaskRunner tasks, Task task) {
    }

    @Override
    public void onTaskFinishedWithCode(TaskRunner tasks, Task task, int resultCode) {
    }

    @Override
    public void onTaskData(TaskRunner tasks, CharacteristicData data) {
    }
}
