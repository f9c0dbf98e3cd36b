/*
 * Sends one ControlPacket carrying the configured value, and reports 100803 when the send result
 * for that packet is not a success.
 */
package com.zalrirel.android.app.speaker.service.bt.task;

import com.zalrirel.android.app.speaker.service.bt.packet.ControlPacket;
import com.zalrirel.android.app.speaker.service.bt.packet.Packet;

public class SetControlTask extends BaseTask {

    private ControlPacket packet;

    private byte value;

    /**
     * Builds a fresh packet, which is what send results are matched against by identity, so call
     * this before start.
     */
    public void setValue(byte value) {
        this.value = value;
        packet = new ControlPacket();
        packet.setValue(this.value);
    }

    @Override
    protected Packet getPacket() {
        return packet;
    }

    @Override
    protected int getErrorCode() {
        return 100803;
    }

    @Override
    protected String getTaskName() {
        return "SetControlTask";
    }
}
