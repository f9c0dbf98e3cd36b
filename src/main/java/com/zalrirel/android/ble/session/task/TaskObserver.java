package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;

/**
 * Notified by a TaskManager2 when a task yields a result, fails, or finishes with or without a
 * code.
 */
public interface TaskObserver {
  void onResult(TaskResult result);

  void onTaskError(TaskManager2 taskManager, CharacteristicData data);

  void onTaskFinished(TaskManager2 taskManager, Task task);

  void onTaskFinishedWithCode(TaskManager2 taskManager, Task task, int code);
}
