/*
 * Packet with command 0xB1 whose payload is the set value followed by two zero bytes.
 */
package com.zalrirel.android.app.speaker.service.bt.packet;

public class ControlPacket extends BasePacket {

    private byte value;

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected byte[] getPayload() {
        return new byte[]{value, 0, 0};
    }

    @Override
    public byte getCommand() {
        return (byte) 0xB1;
    }
}
