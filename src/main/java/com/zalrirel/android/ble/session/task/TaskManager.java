/*
 * Runs a session's tasks in two phases. First comes a predefined chain: run() starts the first key
 * of the insertion-ordered map. When a task completes, getNext builds its follow-on (the map value
 * for its class) and starts it. When a task has no follow-on, finished is set, onPredefinedDone
 * runs and the observer gets DONE. After that, tasks added through addTask run one at a time in
 * FIFO order. The manager is every task's listener, and handler messages go to the current task
 * before any fallback.
 */
package com.zalrirel.android.ble.session.task;

import android.os.Message;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TaskManager implements TaskListener, TaskRunner {

    // predefined task class -> class of the task that follows it
    protected LinkedHashMap predefinedTaskMap = new LinkedHashMap();
    /**
     * Holds added tasks until the chain is finished; they are started from the front, one at a
     * time.
     */
    private ArrayList taskQueue = new ArrayList();

    /**
     * Set to false only by run() with a non-empty map. After a chain error it stays false, so
     * queued tasks wait until run() is called again.
     */
    protected boolean finished;
    protected Task currentTask;
    protected TaskObserver listener;
    protected SessionHost sessionHost;

    public TaskManager(SessionHost session) {
        this.sessionHost = session;
        // createPredefinedMap is called from this constructor, so a subclass override runs before
        // that subclass's own field initializers.
        predefinedTaskMap.putAll(createPredefinedMap());
    }

    @Override
    public void cancel() {
        Log2.infoFiltered(getTag(), "stop()");
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        // finished is left as it is, so tasks added after a cancel still follow the current phase.
        taskQueue.clear();
    }

    /**
     * Builds the entry class through its no-arg constructor and chains its map value as the
     * follow-on. A reflection failure is only logged, and no result reaches the observer.
     */
    private void startPredefined(Class entry) {
        Log2.infoFiltered(getTag(), "executePredefinedTask(" + entry + ")");
        Class nextTaskClass = (Class) predefinedTaskMap.get(entry);
        try {
            executeTask((Task) entry.newInstance(), nextTaskClass);
        } catch (Exception e) {
            Log2.error(getTag(), "", e);
        }
    }

    protected abstract String getTag();

    protected void executePredefined(Task taskToExecute) {
        Log2.infoFiltered(getTag(), "executePredefinedTask(" + taskToExecute + ")");
        // The follow-on is looked up by the task's exact runtime class, so a subclass of a mapped
        // class gets null and ends the chain.
        executeTask(taskToExecute, (Class) predefinedTaskMap.get(taskToExecute.getClass()));
    }

    protected void executeTask(Task task, Class taskClass) {
        Log2.infoFiltered(getTag(), "executePredefinedTask(" + task + ", " + taskClass + ")");
        // The manager becomes the listener. currentTask is set before start, so a completion
        // inside start (such as an already-bonded CreateBondTask) sees the right task.
        task.execute(sessionHost, this, taskClass);
        currentTask = task;
        currentTask.start();
    }

    @Override
    public void setCallback(TaskObserver listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        // A 1012 that the current task does not claim goes to the observer through onTaskData.
        if (currentTask != null && currentTask.handleMessage(msg)) {
            result = true;
        } else {
            // This fallback runs only when no task claimed the message. Codes other than 1012
            // return false for the caller to handle.
            switch (msg.what) {
                case 1012: {
                    CharacteristicData data = (CharacteristicData) ((Registry) msg.obj)
                            .getAsObject("attachment.gatt.characteristic.data");
                    // The observer must already be set through setCallback; it is used here, and
                    // in onComplete and onError, without a null check.
                    listener.onTaskData(this, data);
                    result = true;
                    break;
                }

                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    @Override
    public void onComplete() {
        Log2.infoFiltered(getTag(), "onDone()");
        // The observer hears about each finished task before the next one starts.
        listener.onTaskFinished(this, currentTask);
        // Trace with the map {A→B, B→null}: run starts A. When A is done, getNext builds B, which
        // executePredefined gives the follow-on null. When B is done, getNext returns null, so the
        // chain finishes, DONE is sent and the queue starts.
        if (finished) {
            currentTask = null;
            runNextTaskIfNeeded();
        } else {
            // getNext uses the class stored when this task was executed, not a fresh map lookup.
            Task nextTask = currentTask.getNext();
            if (nextTask != null) {
                executePredefined(nextTask);
            } else {
                currentTask = null;
                finished = true;
                onPredefinedDone();
                listener.onResult(TaskResult.DONE);
                runNextTaskIfNeeded();
            }
        }
    }

    @Override
    public void onError(int resultCode) {
        Log2.infoFiltered(getTag(), "onError(" + resultCode + ")");
        // The observer sees the failed task before it is cleared.
        listener.onTaskFinishedWithCode(this, currentTask, resultCode);
        currentTask = null;
        // A failed predefined task ends the chain with ERROR; a failed queued task frees the slot.
        if (finished) {
            runNextTaskIfNeeded();
        } else {
            listener.onResult(TaskResult.ERROR);
        }
    }

    @Override
    public void addTask(Task task) {
        Log2.infoFiltered(getTag(), "addTask(" + task + ")");
        // During the chain this only queues the task; it starts once the chain is finished.
        taskQueue.add(task);
        runNextTaskIfNeeded();
    }

    @Override
    public void run() {
        Log2.infoFiltered(getTag(), "start()");
        // An empty map goes straight to the finished phase, so tasks queued earlier start at once.
        if (predefinedTaskMap.isEmpty()) {
            finished = true;
            onPredefinedDone();
            listener.onResult(TaskResult.DONE);
            runNextTaskIfNeeded();
        } else {
            finished = false;
            // Only the first key starts the chain. Later keys run only if an earlier task's
            // follow-on names them.
            startPredefined((Class) predefinedTaskMap.keySet().iterator().next());
        }
    }

    protected Map createPredefinedMap() {
        return new LinkedHashMap();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    protected void onPredefinedDone() {
    }

    protected void runNextTaskIfNeeded() {
        Log2.infoFiltered(getTag(), "executeNormalTaskIfNeed()");
        if (finished) {
            Log2.infoFiltered(getTag(), "mPredefinedTasksOver=" + finished);
            // Queued tasks get a null follow-on, so finishing one never chains, and each finished
            // task returns control here.
            if (currentTask == null && taskQueue.size() > 0) {
                currentTask = (Task) taskQueue.remove(0);
                currentTask.execute(sessionHost, this, null);
                Log2.infoFiltered(getTag(), "execute " + currentTask);
                currentTask.start();
            } else if (currentTask != null) {
                Log2.infoFiltered(getTag(), "there is one running task.");
            } else if (taskQueue.size() == 0) {
                Log2.infoFiltered(getTag(), "there is no tasks in the queue.");
            }
        }
    }

    @Override
    public void removeFirmwareUpdateTask() {
        Log2.infoFiltered(getTag(), "removeFirmwareUpdateTask()");
        // Queued firmware update tasks are dropped. A running one is cancelled without any report
        // to the observer, and then the next queued task starts.
        for (Iterator iterator = taskQueue.iterator(); iterator.hasNext(); ) {
            if (iterator.next() instanceof FirmwareUpdateTask) {
                iterator.remove();
            }
        }
        if (currentTask != null && currentTask instanceof FirmwareUpdateTask) {
            currentTask.cancel();
            currentTask = null;
            runNextTaskIfNeeded();
        }
    }
}
