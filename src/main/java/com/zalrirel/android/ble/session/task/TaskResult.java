/*
 * Outcome the observer receives when the predefined chain ends: DONE after its last task, ERROR
 * when any chain task fails.
 */
package com.zalrirel.android.ble.session.task;

public enum TaskResult {
    DONE, ERROR
}
