/*
 * Stops the music service when a Bluetooth A2DP audio device reports that it has disconnected.
 * Null intents, null actions, other actions and other connection states are logged at most and
 * otherwise ignored.
 */
package com.zalrirel.android.app.base.service.music2;

import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrirel.android.util.Log2;

class BluetoothStateReceiver extends BroadcastReceiver {

    final ServiceMusic2 service;

    BluetoothStateReceiver(ServiceMusic2 service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.info("ServiceMusic2", "onReceive(...)");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Log2.info("ServiceMusic2", "action=" + action);
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // The -1000 default can't equal STATE_DISCONNECTED (0), so an intent without the extra
            // falls through the switch and does nothing.
            int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1000);
            switch (state) {
                case BluetoothA2dp.STATE_DISCONNECTED:
                    service.handleStopRequest(null);
                    break;
            }
        }
    }
}
