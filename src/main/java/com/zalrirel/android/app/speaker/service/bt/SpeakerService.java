/*
 * Android bound service for the speakers. onCreate registers an A2DP receiver and onServiceDestroy
 * removes it, and the receiver looks speakers up through findSpeaker in the inherited device map.
 * Sessions are built either from saved device data (name and address) or from a scan result, and
 * both paths make a SpeakerDevice.
 */
package com.zalrirel.android.app.speaker.service.bt;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.zalrirel.android.app.base.service.bluetooth.BoundService;
import com.zalrirel.android.app.base.service.device.DefaultDeviceData;
import com.zalrirel.android.app.base.service.device.DeviceData;
import com.zalrirel.android.ble.connection.SessionHost;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The speakers' service: scans for the control service UUID, keeps one SpeakerDevice per address,
 * and passes a known speaker's A2DP connection changes on as event 10800.
 */
public class SpeakerService extends BoundService {

    private final BroadcastReceiver a2dpReceiver = new A2dpStateReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is paired with the unregister in onServiceDestroy; without that call it
        // would stay registered after the service ends.
        registerReceiver(a2dpReceiver, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
    }

    @Override
    protected void onServiceDestroy() {
        unregisterReceiver(a2dpReceiver);
    }

    SpeakerDevice findSpeaker(String address) {
        // The cast relies on every session in the map being a SpeakerDevice, which is what both
        // createSession overrides build.
        return (SpeakerDevice) deviceMap.get(address);
    }

    @Override
    protected String getTag() {
        return "SpeakerService";
    }

    @Override
    protected List getFilters() {
        return Collections.singletonList(SpeakerDevice.CONTROL_SERVICE_UUID);
    }

    @Override
    protected SessionHost createSession(Context ctx, DeviceData deviceData, Looper looper, boolean reconnect) {
        // Any other DeviceData type throws ClassCastException here.
        DefaultDeviceData data = (DefaultDeviceData) deviceData;
        return new SpeakerDevice(ctx, data.name, data.address, looper);
    }

    @Override
    protected SessionHost createSession(Context ctx, UUID serviceUuid, BluetoothDevice device, int rssi, boolean scanned, Looper looper, boolean reconnect) {
        // The RSSI and scanned flag from the scan are passed on to the session.
        return new SpeakerDevice(ctx, device, rssi, scanned, looper);
    }
}
