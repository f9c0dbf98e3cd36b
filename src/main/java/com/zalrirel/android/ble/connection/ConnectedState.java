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

/**
 * State id 3. Runs the connected task list. Every exit on request, failure or link loss goes
 * through DisconnectingState.
 */
class ConnectedState extends BaseState implements TaskObserver {

    final BleDeviceConnection owner3;

    private TaskRunner task;
    private final String logTag;

    ConnectedState(BleDeviceConnection owner) {
        super(owner);
        this.owner3 = owner;

        // cache name
        this.logTag = owner3.getName() + ".ConnectedState";
    }


    @Override
    public void enter() {
        owner3.tasksDone = false;
        // The task manager is created once and reused on every entry; run() starts it again.
        if (task == null) {
            task = owner3.createConnectedTask();
            task.setCallback(this);
        }
        // Connected flag and event 10009 come before the tasks start, so listeners see "connected"
        // before any task result.
        owner3.updateConnectedState(true);
        owner3.dispatchEvent(10000, 3);

        task.run();
    }

    @Override
    public void onResult(TaskResult result) {
        Log2.infoFiltered(logTag, "onPredefinedTasksOver(" + result + ")");
        switch (result) {
            case DONE:
                // tasksDone is true only between DONE and leaving; enter and exit both clear it.
                owner3.tasksDone = true;
                owner3.dispatchEvent(10007, null);
                break;
            case ERROR:
                // A failed task list ends the session: error 20005 is raised, then the machine
                // disconnects.
                owner3.sendError(20005, true);
                owner3.transitionTo(owner3.disconnectingState);
                break;
            default:
                break;
        }
    }

    @Override
    public void processMessage(Message msg) {
        // The running task sees every message first; only messages it does not consume reach the
        // switch.
        if (task.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 1006:
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    owner3.transitionTo(owner3.disconnectingState.setNextState(owner3.disconnectedState));
                }
                break;
            case 1008: {
                int status = (Integer) ((Registry) msg.obj).get("attachment.gatt.status");
                int state = (Integer) ((Registry) msg.obj).get("attachment.gatt.state");
                // A failed status and a drop both report 20001 with stop off, so the error itself
                // does not clear connectedFlag.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    owner3.sendError(20001, false);
                    owner3.transitionTo(owner3.disconnectingState);
                } else if (state == BluetoothGatt.STATE_CONNECTED) {
                    Log2.warn(owner3.getName(), "why receive BluetoothGatt.STATE_CONNECTED when connected");
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    owner3.sendError(20001, false);
                    owner3.transitionTo(owner3.disconnectingState);
                }
                break;
            }

            case 1003:
                // Pause chain: disconnect, then wait paused, then reconnect when 1002 resumes.
                owner3.transitionTo(owner3.disconnectingState.setNextState(owner3.pausedState.setNextState(owner3.connectingState)));
                break;

            case 1001:
                owner3.transitionTo(owner3.disconnectingState);
                break;

            case 1004:
                owner3.transitionTo(owner3.disconnectingState.setNextState(owner3.destroyedState));
                break;

            case 1018:
                // 1018 resets the task list, and 1017 queues a FirmwareUpdateTask with the
                // attachment's string.
                task.reset();
                break;
            case 1017:
                String md5 = (String) ((Registry) msg.obj).get("attachments.key.string");
                task.setNext(new FirmwareUpdateTask(md5));
                break;
            default:
                break;
        }
    }


    @Override
    public void exit() {
        task.cancel();
        owner3.tasksDone = false;
        // Clearing keepAlive stops the 3 s RSSI reposting once this state is left.
        owner3.keepAlive = false;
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
        owner3.handleTaskResult(tasks, task);
    }

    @Override
    public void onTaskFinishedWithCode(TaskRunner tasks, Task task, int resultCode) {
        owner3.handleTaskCode(tasks, task, resultCode);
    }

    @Override
    public void onTaskError(TaskRunner tasks, CharacteristicData data) {
        owner3.handleTaskData(tasks, data);
    }
}
