package com.zalrirel.android.app.speaker.service.bt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalrirel.android.app.speaker.service.bt.packet.Packet;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.util.Registry;

/**
 * Writes packet frames to the speaker's control characteristic. The write's result is posted to
 * the session as message 1800: obj the packet, arg1 1 on success.
 */
public class PacketSender {

    private final SessionHost session;
    private Packet pending;

    public PacketSender(SessionHost session) {
        this.session = session;
    }

    public void send(Packet packet) {
        pending = packet;
        BluetoothGattCharacteristic characteristic = session.getGatt()
                .getService(SpeakerDevice.CONTROL_SERVICE_UUID)
                .getCharacteristic(SpeakerDevice.CONTROL_CHARACTERISTIC_UUID);
        characteristic.setValue(packet.toBytes());
        session.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * Takes a write result (message 1011's attachment); false when it is not for a sent packet.
     */
    boolean onWriteResult(Registry attachment) {
        CharacteristicData data = (CharacteristicData) attachment.get("attachment.gatt.characteristic.data");
        if (pending == null || !SpeakerDevice.CONTROL_CHARACTERISTIC_UUID.equals(data.uuid)) {
            return false;
        }
        int status = (Integer) attachment.get("attachment.gatt.status");
        Packet packet = pending;
        pending = null;
        session.getHandler().obtainMessage(1800, status == BluetoothGatt.GATT_SUCCESS ? 1 : 0, 0, packet).sendToTarget();
        return true;
    }
}
