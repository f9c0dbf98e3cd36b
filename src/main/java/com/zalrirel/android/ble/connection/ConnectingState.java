/*
 * Drives the setup of a link. On entry it builds the connecting TaskRunner once, reports state id
 * 2 and runs it. Messages go to the runner first, and the ones it declines handle pause,
 * disconnect, destroy, Bluetooth off, scan updates and unexpected GATT connection changes. The
 * runner's final result moves to ConnectedState on DONE or to DisconnectingState on ERROR, and
 * finished tasks feed the connection's shared handlers.
 */
package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.ble.session.task.Task;
import com.zalrirel.android.ble.session.task.TaskRunner;
import com.zalrirel.android.ble.session.task.TaskObserver;
import com.zalrirel.android.ble.session.task.TaskResult;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

public class ConnectingState extends BaseState implements TaskObserver {

    final BleDeviceConnection connection;

    private TaskRunner task;
    private final String logTag;

    protected ConnectingState(BleDeviceConnection owner) {
        super(owner);
        this.connection = owner;

        // cache name
        this.logTag = connection.getName() + ".ConnectingState";
    }

    @Override
    public void enter() {
        // Created on first entry and reused, so a later connect attempt reruns the same runner.
        if (task == null) {
            task = connection.createConnectingTask();
            task.setCallback(this);
        }
        connection.dispatchEvent(10000, 2);
        task.run();
    }

    @Override
    public void processMessage(Message msg) {
        // Messages the runner claims stop here; the switch sees only what it declines.
        if (task.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 1003:
                // Pause disconnects first, then waits in PausedState with ConnectingState as the
                // resume target.
                connection.transitionTo(connection.disconnectingState
                        .setNextState(connection.pausedState.setNextState(connection.connectingState)));
                break;

            case 1001:
                connection.transitionTo(connection.disconnectingState);
                break;

            case 1004:
                connection.transitionTo(connection.disconnectingState.setNextState(connection.destroyedState));
                break;

            case 1006:
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    connection.transitionTo(connection.disconnectingState.setNextState(connection.unavailableState));
                }
                break;
            case 1005:
                // Scan results here keep the current device (updateDevice is false) unless none is
                // set, but still refresh RSSI and name.
                connection.readAttachment((Registry) msg.obj, false);
                break;
            case 1008: {
                int status = (Integer) ((Registry) msg.obj).get("attachment.gatt.status");
                int state = (Integer) ((Registry) msg.obj).get("attachment.gatt.state");
                // Unlike ConnectedState, errors here use 20000 with stop=true, so the connected
                // flag is cleared if it was set.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connection.sendError(20000, true);
                    connection.transitionTo(connection.disconnectingState);
                } else if (state == BluetoothGatt.STATE_CONNECTED) {
                    // do nothing
                    Log2.warn(connection.getName(), "why receive BluetoothGatt.STATE_CONNECTED outside ConnectTask");
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    connection.sendError(20000, true);
                    connection.transitionTo(connection.disconnectingState);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void exit() {
        // Cancels the runner on every exit, including the move to ConnectedState after DONE.
        task.cancel();
    }

    @Override
    public int getStateId() {
        return 2;
    }

    @Override
    public void onResult(TaskResult result) {
        Log2.infoFiltered(logTag, "onPredefinedTasksOver(" + result + ")");
        switch (result) {
            case DONE:
                // DONE is the only path from here to ConnectedState.
                connection.transitionTo(connection.connectedState);
                break;
            case ERROR:
                // ERROR sends no error event of its own here; error events come only from result
                // codes passed to handleTaskCode.
                connection.transitionTo(connection.disconnectingState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFinished(TaskRunner tasks, Task task) {
        connection.handleTaskResult(tasks, task);
    }

    @Override
    public void onTaskFinishedWithCode(TaskRunner tasks, Task task, int resultCode) {
        connection.handleTaskCode(tasks, task, resultCode);
    }

    @Override
    public void onTaskData(TaskRunner tasks, CharacteristicData data) {
        connection.handleTaskData(tasks, data);
    }

    @Override
    public String toString() {
        return "ConnectingState";
    }
}
