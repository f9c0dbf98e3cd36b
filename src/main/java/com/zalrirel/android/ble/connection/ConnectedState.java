/*
 * Handles a live link. On entry it builds the connected TaskRunner once and reuses it on later
 * entries, marks the connection connected, reports state id 3 and runs the chain. Each message is
 * offered to the runner first, and only messages it declines reach the switch, where link loss,
 * disconnect, pause, destroy and Bluetooth off all leave through DisconnectingState with a chosen
 * next state. Finished tasks go to the connection's handlers, and the chain's final result either
 * marks the tasks done or reports an error and disconnects.
 */
package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.ble.session.task.FirmwareUpdateTask;
import com.zalrirel.android.ble.session.task.Task;
import com.zalrirel.android.ble.session.task.TaskRunner;
import com.zalrirel.android.ble.session.task.TaskObserver;
import com.zalrirel.android.ble.session.task.TaskResult;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

class ConnectedState extends BaseState implements TaskObserver {

    final BleDeviceConnection connection;

    private TaskRunner task;
    private final String logTag;

    ConnectedState(BleDeviceConnection owner) {
        super(owner);
        this.connection = owner;

        // cache name
        this.logTag = connection.getName() + ".ConnectedState";
    }


    @Override
    public void enter() {
        // Cleared before the chain runs, so tasksDone describes only this visit.
        connection.tasksDone = false;
        // Built on first entry and reused afterwards, so setCallback is called once per runner.
        if (task == null) {
            task = connection.createConnectedTask();
            task.setCallback(this);
        }
        // Set before the chain starts, so isConnected is already true while the tasks run.
        connection.updateConnectedState(true);
        connection.dispatchEvent(10000, 3);

        task.run();
    }

    @Override
    public void onResult(TaskResult result) {
        Log2.infoFiltered(logTag, "onPredefinedTasksOver(" + result + ")");
        switch (result) {
            case DONE:
                connection.tasksDone = true;
                connection.dispatchEvent(10007, null);
                break;
            case ERROR:
                // Error 20005 with stop clears the connected flag before leaving;
                // DisconnectingState then uses its default unavailable target.
                connection.sendError(20005, true);
                connection.transitionTo(connection.disconnectingState);
                break;
            default:
                break;
        }
    }

    @Override
    public void processMessage(Message msg) {
        // The runner sees every message first; a true return means it consumed the message and the
        // state does nothing more with it.
        if (task.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 1006:
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    connection.transitionTo(connection.disconnectingState.setNextState(connection.unavailableState));
                }
                break;
            case 1008: {
                int status = (Integer) ((Registry) msg.obj).get("attachment.gatt.status");
                int state = (Integer) ((Registry) msg.obj).get("attachment.gatt.state");
                // A failed status counts as link loss whatever the state value says. Because stop
                // is false here, sendError leaves the connected flag unchanged.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connection.sendError(20001, false);
                    connection.transitionTo(connection.disconnectingState);
                } else if (state == BluetoothGatt.STATE_CONNECTED) {
                    Log2.warn(connection.getName(), "why receive BluetoothGatt.STATE_CONNECTED when connected");
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    connection.sendError(20001, false);
                    connection.transitionTo(connection.disconnectingState);
                }
                break;
            }

            case 1003:
                // Pause chains three targets: disconnect, then wait in PausedState, and a later
                // 1002 resumes into ConnectingState.
                connection.transitionTo(connection.disconnectingState.setNextState(connection.pausedState.setNextState(connection.connectingState)));
                break;

            case 1001:
                connection.transitionTo(connection.disconnectingState);
                break;

            case 1004:
                connection.transitionTo(connection.disconnectingState.setNextState(connection.destroyedState));
                break;

            case 1018:
                // 1018 drops firmware update tasks, and 1017 queues a FirmwareUpdateTask with the
                // attachment's string.
                task.removeFirmwareUpdateTask();
                break;
            case 1017:
                String firmwareName = (String) ((Registry) msg.obj).get("attachments.key.string");
                task.addTask(new FirmwareUpdateTask(firmwareName));
                break;
            default:
                break;
        }
    }


    @Override
    public void exit() {
        // Cancels the runner, then clears tasksDone and keepAlive, so no new 1019 keep-alive is
        // posted after leaving.
        task.cancel();
        connection.tasksDone = false;
        connection.keepAlive = false;
    }

    @Override
    public int getStateId() {
        return 3;
    }

    @Override
    public String toString() {
        return "ConnectedState";
    }

    @Override
    public void onTaskFinished(TaskRunner tasks, Task task) {
        // The connection stores the result; the runner passed along decides whether the event is
        // silenced.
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
}
