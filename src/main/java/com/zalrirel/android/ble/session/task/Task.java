/*
 * One session step, executed with a host, a listener and a next task class; it receives messages
 * and can be cancelled.
 */
package com.zalrirel.android.ble.session.task;

import android.os.Message;

import com.zalrirel.android.ble.connection.SessionHost;

public interface Task {
  void start();

  void execute(SessionHost host, TaskListener listener, Class nextTaskClass);

  boolean handleMessage(Message msg);

  void cancel();

  Task getNext();
}
