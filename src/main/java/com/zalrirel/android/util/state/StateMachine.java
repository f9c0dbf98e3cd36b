/*
 * Base for state machines whose messages arrive through a looper-bound handler and go to the
 * current state. transitionTo swaps states, calling exit on the old state and enter on the new
 * one.
 */
package com.zalrirel.android.util.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrirel.android.util.Log2;

public abstract class StateMachine {

    protected State previousState;

    protected State currentState;

    public Handler handler;

    /**
     * Leaves handler null, so messages arrive only when a subclass calls processMessage itself.
     */
    protected StateMachine() {
    }

    public StateMachine(Looper looper) {
        this.handler = new MessageHandler(this, looper);
    }

    protected abstract String getName();

    /**
     * Returning null leaves the name suffix out of the dispatch log line.
     */
    protected String getMessageName(int messageId) {
        return null;
    }

    /**
     * This method and transitionTo both lock the machine, so a transition from another thread
     * cannot interleave with a dispatch.
     */
    protected synchronized void processMessage(Message msg) {
        Log2.infoFiltered(getName(), "handleMessage(" + msg + (getMessageName(msg.what) != null ? "[" + getMessageName(msg.what) + "]" : "") + ")");
        // A state must have been set through transitionTo before the first message arrives.
        currentState.processMessage(msg);
    }

    public synchronized void transitionTo(State state) {
        // Transitioning to the state that is already current does nothing, so exit and enter are
        // not called again.
        if (currentState != state) {
            Log2.infoFiltered(getName(), "move state from " + currentState + " to " + state);
            if (currentState != null) {
                currentState.exit();
            }
            previousState = currentState;
            currentState = state;
            currentState.enter();
        }
    }
}
