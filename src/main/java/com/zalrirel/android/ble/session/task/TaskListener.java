/*
 * The outcome callback for a task: either an error with its result code, or completion.
 */
package com.zalrirel.android.ble.session.task;

public interface TaskListener {
  void onError(int resultCode);

  void onComplete();
}
