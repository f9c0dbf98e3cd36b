package com.zalrirel.android.util.state;

import android.os.Message;

/**
 * One state of a StateMachine: entered and left through transitionTo, handed each message while
 * current.
 */
public interface State {
    void enter();

    void exit();

    void processMessage(Message msg);
}
