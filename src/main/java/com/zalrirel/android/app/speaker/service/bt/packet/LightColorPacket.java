/*
 * Packet with command 0x25 that carries a color's red, green and blue channels as three payload
 * bytes.
 */
package com.zalrirel.android.app.speaker.service.bt.packet;

import android.graphics.Color;

public class LightColorPacket extends BasePacket {

    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected byte[] getPayload() {
        // Alpha is dropped, and each 0–255 channel keeps its bits when cast to a byte, so 200
        // becomes 0xC8.
        return new byte[]{(byte) Color.red(this.color), (byte) Color.green(this.color), (byte) Color.blue(this.color)};
    }

    @Override
    public byte getCommand() {
        return 0x25;
    }

}
