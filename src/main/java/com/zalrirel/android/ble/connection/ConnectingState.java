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

/**
 * State id 2. Runs the connecting task list; DONE moves to connected and ERROR moves to
 * disconnecting.
 */
public class ConnectingState extends BaseState implements TaskObserver {

    final BleDeviceConnection owner4;

    private TaskRunner task;
    private final String logTag;

    protected ConnectingState(BleDeviceConnection owner) {
        super(owner);
        this.owner4 = owner;

        // cache name
        this.logTag = owner4.getName() + ".ConnectingState";
    }

    @Override
    public void enter() {
        // Created once and reused on every entry.
        if (task == null) {
            task = owner4.createConnectingTask();
            task.setCallback(this);
        }
        owner4.dispatchEvent(10000, 2);
        task.run();
    }

    @Override
    public void processMessage(Message msg) {
        // The running task gets first pick of each message.
        if (task.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 1003:
                owner4.transitionTo(owner4.disconnectingState
                        .setNextState(owner4.pausedState.setNextState(owner4.connectingState)));
                break;

            case 1001:
                owner4.transitionTo(owner4.disconnectingState);
                break;

            case 1004:
                owner4.transitionTo(owner4.disconnectingState.setNextState(owner4.destroyedState));
                break;

            case 1006:
                if (!(Boolean) ((Registry) msg.obj).get("attachment.ble.state")) {
                    owner4.transitionTo(owner4.disconnectingState.setNextState(owner4.disconnectedState));
                }
                break;
            case 1005:
                // Scan results here update RSSI and name but keep the device already being
                // connected.
                owner4.readAttachment((Registry) msg.obj, false);
                break;
            case 1008: {
                int status = (Integer) ((Registry) msg.obj).get("attachment.gatt.status");
                int state = (Integer) ((Registry) msg.obj).get("attachment.gatt.state");
                // Link failures here raise 20000 with stop set. ConnectedState uses 20001 without
                // stop.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    owner4.sendError(20000, true);
                    owner4.transitionTo(owner4.disconnectingState);
                } else if (state == BluetoothGatt.STATE_CONNECTED) {
                    // do nothing
                    Log2.warn(owner4.getName(), "why receive BluetoothGatt.STATE_CONNECTED outside ConnectTask");
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    owner4.sendError(20000, true);
                    owner4.transitionTo(owner4.disconnectingState);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void exit() {
        // Cancels the connecting tasks on every exit, including the move to connected after DONE.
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
                owner4.transitionTo(owner4.connectedState);
                break;
            case ERROR:
                owner4.transitionTo(owner4.disconnectingState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFinished(TaskRunner tasks, Task task) {
        owner4.handleTaskResult(tasks, task);
    }

    @Override
    public void onTaskFinishedWithCode(TaskRunner tasks, Task task, int resultCode) {
        owner4.handleTaskCode(tasks, task, resultCode);
    }

    @Override
    public void onTaskError(TaskRunner tasks, CharacteristicData data) {
        owner4.handleTaskData(tasks, data);
    }

    @Override
    public String toString() {
        return "ConnectingState";
    }
}
