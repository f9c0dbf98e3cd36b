/*
 * Something that can serialize itself to bytes and name its command byte.
 */
package com.zalrirel.android.app.speaker.service.bt.packet;

public interface Packet {

    byte[] toBytes();

    byte getCommand();
}
