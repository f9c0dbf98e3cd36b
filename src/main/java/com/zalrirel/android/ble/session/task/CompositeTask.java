/*
 * Base for tasks that run subtasks one at a time and act as their listener. currentIndex names the
 * running step, and subclasses advance it from onComplete.
 */
package com.zalrirel.android.ble.session.task;

import android.os.Message;

import com.zalrirel.android.util.Log2;

public abstract class CompositeTask extends SessionTask implements TaskListener {

    protected Task currentTask;
    protected int currentIndex = -1;

    @Override
    public boolean handleMessage(Message msg) {
        return currentTask.handleMessage(msg);
    }

    protected void executeTask(Task task, int index) {
        Log2.infoFiltered(getTaskName(), "executeTask(" + task + ", " + index + ")");
        // The subtask gets no follow-on class. currentTask and currentIndex are set before start,
        // so a completion made inside start sees the new step.
        task.execute(sessionHost, this, null);
        currentTask = task;
        currentIndex = index;
        currentTask.start();
    }

    @Override
    public void cancel() {
        Log2.infoFiltered(getTaskName(), "cancel()");
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        // An index of -1 matches no step in subclass switches.
        currentIndex = -1;
    }
}
