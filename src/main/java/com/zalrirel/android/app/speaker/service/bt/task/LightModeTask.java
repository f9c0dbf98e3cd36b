/*
 * Sends one LightModePacket carrying the configured mode, and reports 100802 when the send result
 * for that packet is not a success.
 */
package com.zalrirel.android.app.speaker.service.bt.task;

import com.zalrirel.android.app.speaker.service.bt.packet.LightModePacket;
import com.zalrirel.android.app.speaker.service.bt.packet.Packet;

public class LightModeTask extends BaseTask {

    private LightModePacket packet;

    private byte mode;

    /**
     * Builds a fresh packet, which is what send results are matched against by identity, so call
     * this before start.
     */
    public void setMode(byte mode) {
        this.mode = mode;
        packet = new LightModePacket();
        packet.setMode(this.mode);
    }

    @Override
    protected Packet getPacket() {
        return packet;
    }

    @Override
    protected int getErrorCode() {
        return 100802;
    }

    @Override
    protected String getTaskName() {
        return "SetLightModeTask";
    }
}
