/*
 * Base for single tasks. execute stores the host, the listener and an optional follow-on class,
 * and must be called before start. getNext builds a new instance of the follow-on class through
 * its no-arg constructor.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;

public abstract class SessionTask implements Task {

    protected SessionHost sessionHost;
    protected TaskListener callback;
    /**
     * Null for tasks started by composites or taken from a queue, which makes getNext return null.
     */
    protected Class taskClass;

    @Override
    public void execute(SessionHost sessionHost, TaskListener listener, Class taskClass) {
        this.sessionHost = sessionHost;
        this.callback = listener;
        this.taskClass = taskClass;
    }

    @Override
    public Task getNext() {
        // A null class ends the chain. When newInstance fails, the error is logged and null is
        // returned, which ends the chain the same way.
        if (taskClass != null) {
            try {
                return (Task) taskClass.newInstance();
            } catch (Exception e) {
                Log2.error(getTaskName(), "", e);
            }
        }

        return null;
    }

    protected abstract String getTaskName();
}
