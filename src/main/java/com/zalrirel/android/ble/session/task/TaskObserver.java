package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;

/**
 * Notified by a TaskRunner when a task yields a result, fails, or finishes with or without a
 * code.
 */
public interface TaskObserver {
  void onResult(TaskResult result);

  void onTaskData(TaskRunner taskManager, CharacteristicData data);

  void onTaskFinished(TaskRunner taskManager, Task task);

  void onTaskFinishedWithCode(TaskRunner taskManager, Task task, int code);
}
