/*
 * Turns the system A2DP connection-state broadcast into a session event, using the device address
 * in the intent to pick a speaker the service already holds.
 */
package com.zalrirel.android.app.speaker.service.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a known speaker's A2DP connection changes on as event 10800.
 */
class A2dpStateReceiver extends BroadcastReceiver {
    final SpeakerService service;

    A2dpStateReceiver(SpeakerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts with no device, or for an address the service has no session for, are
        // ignored.
        SpeakerDevice session = device == null ? null : service.findSpeaker(device.getAddress());
        if (session != null) {
            // A missing state extra counts as STATE_DISCONNECTED, so the event always carries a
            // profile state.
            session.dispatchEvent(10800, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        }
    }
}
