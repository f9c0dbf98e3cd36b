package com.zalrirel.android.app.speaker.service.bt;

import com.zalrirel.android.ble.session.task.Task;

/**
 * Runs on the session's looper. The task goes to the connected state's manager, and is dropped when
 * the speaker is not connected.
 */
class QueueTaskRunnable implements Runnable {
    final SpeakerDevice owner;
    final Task task;

    QueueTaskRunnable(SpeakerDevice owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        if (owner.getConnectionState() == 3) {
            owner.connectedTasks.setNext(task);
        }
    }
}
