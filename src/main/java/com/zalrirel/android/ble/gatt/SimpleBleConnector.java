/*
 * Drives one BluetoothGatt connection for a chosen device and reports each outcome to a
 * GattListener. Platform callbacks reach it through GattCallbackForwarder; when a platform call
 * returns false it reports GATT_FAILURE directly. Connecting and GATT I/O go straight to the
 * platform, but bonding goes through the RequestHandler: createBond records the action and
 * enqueues this object, and the bond attempt starts in onRequestAllowed. The queue slot is held
 * until completePendingRequest runs, which happens on a final bond state, on a failed start, or
 * from disconnect or close. setDevice and setListener are expected before connect or createBond.
 */
package com.zalrirel.android.ble.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Utils;

import java.lang.reflect.Method;
import java.util.UUID;

public class SimpleBleConnector implements BleConnector, BleRequest {
	private Context context;
	private final RequestHandler requestHandler;
	/**
	 * -1 means no bond request is queued. The handler sets it before onRequestAllowed runs.
	 */
	private long requestId = -1;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	/**
	 * Package-private so GattCallbackForwarder can read it on every callback.
	 */
	GattListener listener;
	private BondAction pendingAction;
	/**
	 * One forwarder per connector, reused for each connectGatt call.
	 */
	private BluetoothGattCallback gattCallback = new GattCallbackForwarder(this);

	public SimpleBleConnector(Context context, RequestHandler requestHandler) {
		this.context = context;
		this.requestHandler = requestHandler;
	}

	@Override
	public void handleBondStateChange(int bondState) {
		// With no device chosen there is nothing to report or release.
		if(device == null) {
			return;
		}
		// BOND_BONDING is an intermediate state and is ignored. The two final states report the
		// device's current bond state and free the queue slot so the next request can run.
		switch(bondState) {
		case BluetoothDevice.BOND_NONE:
		case BluetoothDevice.BOND_BONDED:
			listener.onBondStateChanged(BluetoothGatt.GATT_SUCCESS, device.getBondState());
			completePendingRequest();
			break;
		}
	}

	private boolean createBondCompat() {
	    // KITKAT is API 19, where BluetoothDevice.createBond is public; older versions reach the
	    // same method through reflection.
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
	            createBondApi19() :
	            createBondReflect();
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean createBondApi19() {
        return device.createBond();
    }

	private boolean createBondReflect() {
		boolean success = false;
		try {
			// Any reflection failure is logged and turns into false, which onRequestAllowed treats
			// as a failed start.
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			success = (Boolean) m.invoke(device, (Object[]) null);
		} catch(Exception e) {
			Log2.error("SimpleBleConnector", "", e);
		}
		return success;
	}

	private boolean removeBondReflect() {
		boolean success = false;
		try {
			// Same pattern as createBondReflect: false on any exception.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			success = (Boolean) m.invoke(device, (Object[]) null);
		} catch(Exception e) {
			Log2.error("SimpleBleConnector", "", e);
		}
		return success;
	}

	@Override
	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	@Override
	public void setListener(GattListener listener) {
		this.listener = listener;
	}


	@Override
	public void connect() {
		Log2.infoFiltered("SimpleBleConnector", "connect()");
		// A second connect would replace the live BluetoothGatt; close clears it first.
		if(gatt != null) throw new RuntimeException("why connect when mGatt != null");
		// autoConnect is false, so this is a direct connection attempt; results arrive through
		// gattCallback.
		gatt = device.connectGatt(context, false, gattCallback);
	}

	@Override
	public void createBond() {
		Log2.infoFiltered("SimpleBleConnector", "createBond()");
		switch(device.getBondState()) {
		case BluetoothDevice.BOND_NONE:
			// The bond attempt itself starts in onRequestAllowed, once the handler lets this
			// request run.
			pendingAction = BondAction.CREATE_BOND;
			requestHandler.enqueueRequest(this);
			break;
		// An attempt is already under way, so nothing is queued; its result comes through
		// handleBondStateChange.
		case BluetoothDevice.BOND_BONDING:
			break;
		// Already bonded: success is reported at once and the queue is never touched.
		case BluetoothDevice.BOND_BONDED:
			listener.onBondStateChanged(BluetoothGatt.GATT_SUCCESS, BluetoothDevice.BOND_BONDED);
			break;
		default:
			throw new RuntimeException();
		}

	}

	@Override
	public int getBondState() {
		return device.getBondState();
	}

	@Override
	public void disconnect() {
		Log2.infoFiltered("SimpleBleConnector", "disconnect()");
		// Releasing the slot first keeps a bond request from holding the queue after the link is
		// dropped.
		completePendingRequest();
		if(gatt != null) gatt.disconnect();
	}

	@Override
	public void close() {
		Log2.infoFiltered("SimpleBleConnector", "close()");
		completePendingRequest();
		if(gatt != null) {
			gatt.close();
			// Cleared so that connect may be called again.
			gatt = null;
		}
	}

	@Override
	public void discoverServices() {
		Log2.infoFiltered("SimpleBleConnector", "discoverServices()");
		// A false return means the platform did not start the operation and no callback will
		// follow, so the listener gets GATT_FAILURE here; readCharacteristic, writeCharacteristic,
		// writeDescriptor and readRemoteRssi follow the same pattern.
		if(!gatt.discoverServices()) {
			listener.onServicesDiscovered(BluetoothGatt.GATT_FAILURE);
		}
	}

	@Override
	public BluetoothGattCharacteristic getCharacteristic(CharacteristicEvent event) {
		// Requires discovered services that contain the event's service and characteristic.
		BluetoothGattService service = gatt.getService(event.getService().getUuid());
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(event.getUuid());
		characteristic.setValue(event.getValue());
		return characteristic;
	}

	@Override
	public BluetoothGattService getService(UUID uuid) {
		return gatt.getService(uuid);
	}

	@Override
	public void readCharacteristic(BluetoothGattCharacteristic c) {
		Log2.infoFiltered("SimpleBleConnector", "readCharacteristic("+ c.getUuid() +")");
		if(!gatt.readCharacteristic(c)) {
			listener.onCharacteristicRead(c, BluetoothGatt.GATT_FAILURE);
		}
	}

	@Override
	public void writeCharacteristic(BluetoothGattCharacteristic c) {
		Log2.infoFiltered("SimpleBleConnector", "writeCharacteristic("+ c.getUuid() +", "+ Utils.bytesToHex(c.getValue()) +")");
		if(!gatt.writeCharacteristic(c)) {
			listener.onCharacteristicWrite(c, BluetoothGatt.GATT_FAILURE);
		}
	}

	@Override
	public boolean setCharacteristicNotification(BluetoothGattCharacteristic c, boolean enable) {
		Log2.infoFiltered("SimpleBleConnector", "setCharacteristicNotification("+ c.getUuid() +", "+ enable +")");
		// Only the local notification flag is set; unlike the other calls, the outcome is returned
		// rather than sent to the listener.
		return gatt.setCharacteristicNotification(c, enable);
	}

	@Override
	public void writeDescriptor(BluetoothGattDescriptor descriptor) {
		Log2.infoFiltered("SimpleBleConnector", "writeDescriptor("+ descriptor.getCharacteristic().getUuid() +", "+ descriptor.getUuid() +")");
		if(!gatt.writeDescriptor(descriptor)) {
			Log2.infoFiltered("SimpleBleConnector", "BluetoothGatt.writeDescriptor(...) return false");
			listener.onDescriptorWrite(descriptor, BluetoothGatt.GATT_FAILURE);
		}
	}

	@Override
	public void readRemoteRssi() {
		Log2.infoFiltered("SimpleBleConnector", "readRemoteRssi()");
		if(!gatt.readRemoteRssi()) {
			// With no reading available, -1 is sent as the rssi together with GATT_FAILURE.
			listener.onReadRemoteRssi(-1, BluetoothGatt.GATT_FAILURE);
		}
	}

    // Releases the queued bond request, if any, so the handler can run the next one.
    private void completePendingRequest() {
        // requestId is cleared before notifying, so a second call, such as close after disconnect,
        // finds -1 and does nothing; with id 3 the handler receives onRequestFinished(3) once.
        if(requestId >= 0) {
            long requestIdBackup=requestId;
            requestId = -1;
            requestHandler.onRequestFinished(requestIdBackup);
        }
    }

	@Override
	public void onRequestAllowed() {
		Log2.infoFiltered("SimpleBleConnector", "onRequestAllowed()");
		// The handler calls setRequestId before onRequestAllowed, so a negative id means this was
		// started outside the queue.
		if(requestId < 0) {
			throw new RuntimeException("mRequestId = " + requestId);
		} else {
			switch(pendingAction) {
			case CREATE_BOND:
				Log2.infoFiltered("SimpleBleConnector", "CREATE_BOND");
				// On success the slot stays held until handleBondStateChange sees BOND_NONE or
				// BOND_BONDED.
				if(!createBondCompat()) {
					listener.onBondStateChanged(BluetoothGatt.GATT_FAILURE, BluetoothDevice.BOND_NONE);
					completePendingRequest();
				}
				break;
			case REMOVE_BOND:
				Log2.infoFiltered("SimpleBleConnector", "REMOVE_BOND");
				if(!removeBondReflect()) {
					// A failure reports whatever bond state the device has now.
					listener.onBondStateChanged(BluetoothGatt.GATT_FAILURE, device.getBondState());
					completePendingRequest();
				}
				break;
			}
		}
	}

	@Override
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	public boolean refreshGatt() {
		try {
		    // refresh is looked up by reflection; any exception is logged and the method returns
		    // false.
		    Method refresh = gatt.getClass().getMethod("refresh");
	      if (refresh != null) {
	          return (Boolean) refresh.invoke(gatt);
	      }
		} catch (Exception e) {
	      Log2.warn("SimpleBleConnector", "An exception occured while refreshing device");
		}
	    return false;
	}
}
