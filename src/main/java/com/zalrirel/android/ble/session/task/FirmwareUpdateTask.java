/*
 * Runs a firmware update as a chain of subtasks: connection parameters, then a firmware check,
 * then the file transfer. Each subtask's completion or error comes back to onComplete or onError,
 * which switch on currentIndex to pick the next step, while messages go to whichever subtask is
 * running. The header the check step finds is passed to the transfer step, and only the transfer's
 * completion reaches the caller.
 */
package com.zalrirel.android.ble.session.task;

import android.annotation.SuppressLint;
import android.os.Message;

import com.zalrirel.android.ble.core.gatt.profile.oad.FirmwareHeader;
import com.zalrirel.android.util.Log2;

public class FirmwareUpdateTask extends CompositeTask {
  private String firmwareName;

  public FirmwareUpdateTask(String firmwareName) {
    this.firmwareName = firmwareName;
  }

  @Override
  public void start() {
    executeTask(new SetConnectionParamsTask(), 0);
  }

  @Override
  public void onError(int resultCode) {
    switch (currentIndex) {
      case 0:
        // the connection parameter service is missing
        if (resultCode == 100009) {
          Log2.info("FirmwareUpdateTask", "fail to set connection parameters because there's no connection control service.");
          onComplete();
        } else {
          callback.onError(resultCode);
        }
        break;
      default:
        callback.onError(resultCode);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    return currentTask.handleMessage(msg);
  }

  @Override
  @SuppressLint("InlinedApi")
  public void onComplete() {
    switch (currentIndex) {
      case 0:
        // Step 0 moves to 1 and recurses so that step 1 starts the check, and the missing-service
        // path in onError also ends up here.
        currentIndex++;
        onComplete();
        break;
      case 1:
        executeTask(new CheckFirmwareTask(), 2);
        break;
      case 2:
        // Relies on currentTask still being the CheckFirmwareTask that just finished.
        FirmwareHeader header = ((CheckFirmwareTask) currentTask).getResult();
        executeTask(new SendFirmwareFileTask(header, firmwareName), 3);
        break;
      case 3:
        callback.onComplete();
        break;
    }
  }

  @Override
  protected String getTaskName() {
    return "FirmwareUpdateTask";
  }
}
