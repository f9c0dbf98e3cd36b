/*
 * Turns system Bluetooth broadcasts into calls on the owning BoundService. Adapter on/off changes
 * update its enabled flag, and bond-state changes go to the session mapped to the device's
 * address. Intents lacking an action, extras or device are logged and dropped.
 */
package com.zalrirel.android.app.base.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;

class BluetoothStateReceiver extends BroadcastReceiver {
	final BoundService service;

	BluetoothStateReceiver(BoundService service) {
		super();

		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log2.infoFiltered(service.getTag(), "onReceive(" + context + ", " + intent + ")");

		if (intent == null) {
			Log2.error(service.getTag(), "intent is null");
			return;
		}

		if (intent.getAction() == null) {
			Log2.error(service.getTag(), "action is null");
			return;
		}

		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();

			if (bundle == null) {
				Log2.error(service.getTag(), "bundle is null");
				return;
			}

			// -1 marks a missing extra. It matches no case and is ignored, as are the transitional
			// turning-on and turning-off states.
			int state = bundle.getInt(BluetoothAdapter.EXTRA_STATE, -1);

			switch (state) {
			case BluetoothAdapter.STATE_ON:
				service.setBluetoothEnabled(true);
				break;
			case BluetoothAdapter.STATE_OFF:
				service.setBluetoothEnabled(false);
				break;
			}
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null) {
				Log2.error(service.getTag(), "device is null");
				return;
			} else {
				// The lookup uses the hardware address, the same key BoundService uses for
				// deviceMap, so only mapped devices receive bond changes.
				SessionHost session = (SessionHost)service.deviceMap.get(device.getAddress());
				if (session == null) {
					Log2.infoFiltered(service.getTag(), "no mapped device found");
					return;
				}

				// A missing bond-state extra is treated as BOND_NONE.
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				session.onBondStateChanged(bondState);
			}
		}
	}
}
