/*
 * Holds tasks added with addTask, runs them, takes handler messages and reports to the
 * TaskObserver given to setCallback.
 */
package com.zalrirel.android.ble.session.task;

import android.os.Message;

// 这个manager是指管理Task的。
public interface TaskRunner {
  void setCallback(TaskObserver observer);

  boolean handleMessage(Message msg);

  void addTask(Task task);

  void run();

  void cancel();

  boolean isFinished();

  void removeFirmwareUpdateTask();
}
