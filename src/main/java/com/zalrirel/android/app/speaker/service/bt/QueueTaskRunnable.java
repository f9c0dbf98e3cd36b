package com.zalrirel.android.app.speaker.service.bt;

import com.zalrirel.android.ble.session.task.Task;

/**
 * Runs on the session's looper. The task goes to the connected state's manager, and is dropped when
 * the speaker is not connected.
 */
class QueueTaskRunnable implements Runnable {
    final SpeakerDevice speaker;
    final Task task;

    QueueTaskRunnable(SpeakerDevice speaker, Task task) {
        this.speaker = speaker;
        this.task = task;
    }

    @Override
    public void run() {
        if (speaker.getConnectionState() == 3) {
            speaker.connectedTasks.addTask(task);
        }
    }
}
