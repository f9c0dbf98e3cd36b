/*
 * Serializes a packet as two 0xFA header bytes, the subclass's command byte, its payload, and a
 * one-byte checksum, so subclasses only supply the command and the payload.
 */
package com.zalrirel.android.app.speaker.service.bt.packet;

public abstract class BasePacket implements Packet {

    private static final byte[] header = new byte[] {(byte) 0xFA, (byte) 0xFA};

    protected abstract byte[] getPayload();

    @Override
    public byte[] toBytes() {

        final byte[] payload = this.getPayload();
        // The frame is header + command + payload + checksum, which is 7 bytes for a three-byte
        // payload.
        final byte[] result = new byte[header.length + 1 + payload.length + 1];
        System.arraycopy(header, 0, result, 0, header.length);
        result[header.length] = this.getCommand();
        System.arraycopy(payload, 0, result, header.length + 1, payload.length);

        // The checksum is the command plus every payload byte, with only the low 8 bits kept:
        // command 0xB1 with payload 01 00 00 gives 0xB2, so the frame is FA FA B1 01 00 00 B2.
        int checkSum = this.getCommand();
        for (int i = 0; i < payload.length; i++) {
            checkSum += payload[i];
        }
        result[result.length - 1] = (byte) checkSum;
        return result;
    }
}
