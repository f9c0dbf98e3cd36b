/*
 * Handler bound to the given looper's thread that passes each message it receives to its state
 * machine for dispatch.
 */
package com.zalrirel.android.util.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    final StateMachine machine;

    public MessageHandler(StateMachine machine, Looper looper) {
        super(looper);
        this.machine = machine;
    }

    @Override
    public void handleMessage(Message msg) {
        machine.processMessage(msg);
    }
}
