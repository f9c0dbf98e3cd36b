package com.zalrirel.android.app.speaker.service.bt.task;

import android.os.Message;

import com.zalrirel.android.app.speaker.service.bt.PacketSender;
import com.zalrirel.android.app.speaker.service.bt.packet.Packet;
import com.zalrirel.android.ble.session.task.SessionTask;

public abstract class BaseTask extends SessionTask {

    protected abstract Packet getPacket();

    protected abstract int getErrorCode();

    @Override
    public void start() {
        ((PacketSender) sessionHost.getConnection()).send(getPacket());
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 1800:
                // a send result for another packet falls through and is reported as unhandled
                if (getPacket() == msg.obj) {
                    // An arg1 of 1 means success. Any other value reports this task's error code
                    // to the callback.
                    if (msg.arg1 == 1) {
                        callback.onComplete();
                    } else {
                        callback.onError(getErrorCode());
                    }
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void cancel() {

    }
}
