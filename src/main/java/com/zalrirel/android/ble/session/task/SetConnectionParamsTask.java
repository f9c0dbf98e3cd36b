/*
 * Checks whether the device offers the connection parameter service and finishes at once either
 * way. A missing service fails with 100009, which FirmwareUpdateTask treats as a step to skip, and
 * a present service completes without writing any parameters. Subtask results pass straight to the
 * caller's callback, and messages and cancel go to the current subtask.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGattService;
import android.os.Message;

import com.zalrirel.android.ble.core.gatt.profile.connection.ConnectionParameterService;
import com.zalrirel.android.util.Log2;

public class SetConnectionParamsTask extends CompositeTask {

  @Override
  public void start() {

    BluetoothGattService service = sessionHost.getGatt().getService(ConnectionParameterService.uuid);
    if (service == null) {
      callback.onError(100009);
    } else {
      Log2.infoFiltered("SetOadConnectionParametersTask", "this feature has not been tested, so just return true");
      callback.onComplete();
    }
  }

  @Override
  public void onError(int resultCode) {
    callback.onError(resultCode);
  }

  @Override
  public boolean handleMessage(Message msg) {
    return currentTask.handleMessage(msg);
  }

  @Override
  public void onComplete() {
    callback.onComplete();
  }

  @Override
  public void cancel() {
    currentTask.cancel();
  }

  @Override
  protected String getTaskName() {
    return "SetOadConnectionParametersTask";
  }
}
