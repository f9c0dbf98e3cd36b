/*
 * Sends one LightColorPacket for the configured color; BaseTask sends it on start and reports
 * 100800 if the send result for that exact packet is not a success.
 */
package com.zalrirel.android.app.speaker.service.bt.task;

import com.zalrirel.android.app.speaker.service.bt.packet.LightColorPacket;
import com.zalrirel.android.app.speaker.service.bt.packet.Packet;

public class LightColorTask extends BaseTask {

    private LightColorPacket packet;

    private int color;

    /**
     * Each call builds a new packet, and BaseTask matches send results against it by identity;
     * getPacket returns null until this runs, so call it before start.
     */
    public void setColor(int color) {
        this.color = color;
        packet = new LightColorPacket();
        packet.setColor(this.color);
    }

    @Override
    protected Packet getPacket() {
        return packet;
    }

    @Override
    protected int getErrorCode() {
        return 100800;
    }

    @Override
    protected String getTaskName() {
        return "SetLightColorTask";
    }

    public int getColor() {
        return color;
    }
}
