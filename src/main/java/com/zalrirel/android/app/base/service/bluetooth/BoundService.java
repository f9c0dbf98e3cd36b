/*
 * Runs as an Android service that owns one SessionHost per device address. Sessions are loaded
 * from a DeviceDatabase at creation and added as the scanner reports new devices. Scanning runs
 * only while Bluetooth is on and a client has asked for it; setBluetoothEnabled and
 * startScanning/stopScanning combine two flags to decide this. Session state results flow back
 * through onStateResult, which may persist the device and then passes the event to every
 * registered ServiceCallback. Subclasses supply the log tag, scan filters and the two session
 * factories, and clients reach the instance through ServiceBinder.
 */
package com.zalrirel.android.app.base.service.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.zalrirel.android.lib.ble.scan.DefaultScanController;
import com.zalrirel.android.lib.ble.scan.ScanCallback;
import com.zalrirel.android.lib.ble.scan.ScanController;
import com.zalrirel.android.app.base.service.device.DefaultDeviceData;
import com.zalrirel.android.app.base.service.device.DefaultDeviceDatabase;
import com.zalrirel.android.app.base.service.device.DeviceData;
import com.zalrirel.android.app.base.service.device.DeviceDataType;
import com.zalrirel.android.app.base.service.device.DeviceDatabase;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionCallback;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.gatt.DefaultRequestHandler;
import com.zalrirel.android.ble.gatt.RequestHandler;
import com.zalrirel.android.ble.gatt.SimpleBleConnector;
import com.zalrirel.android.bluetooth.BluetoothUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class BoundService extends Service implements SessionCallback, ScanCallback {
	private final IBinder binder = new ServiceBinder(this);
	/**
	 * Registered ServiceCallback objects; every access locks the list itself. Duplicates are
	 * allowed, and each copy is called.
	 */
	private final ArrayList listeners = new ArrayList();

	private ScanController scanController;
	/**
	 * Last known adapter state, false until onCreate reads the real state.
	 */
	private boolean bluetoothEnabled;
	/**
	 * Whether a client has requested scanning, independent of the adapter state.
	 */
	private boolean scanning;

	private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
	/**
	 * Maps a device address to its session; keys come from session.getAddress().
	 */
	protected HashMap deviceMap;
	private DeviceDatabase deviceDatabase;

	private DefaultRequestHandler requestHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Log2.infoFiltered(getTag(), "onCreate()");

		// Devices and the scanner are set up before the receiver is registered, because receiver
		// callbacks use both deviceMap and scanController. An initial setBluetoothEnabled(false)
		// changes nothing, since the flag already starts false.
		initDevices();
		initScanner();
		registerBluetoothReceiver();
		setBluetoothEnabled(BluetoothUtils.isBluetoothEnabled(this));
	}

	@Override
	public void onDestroy() {
		Log2.infoFiltered(getTag(), "onDestroy()");

		unregisterBluetoothReceiver();
		scanController.release();

		// Sessions are released after scanning stops. The database closes last, after the subclass
		// hook in onServiceDestroy.
		for (SessionHost session : (Collection<SessionHost>)deviceMap.values()) {
			session.release();
		}

		onServiceDestroy();

		deviceDatabase.close();
	}

	protected void onServiceDestroy() {
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log2.infoFiltered(getTag(), "onStartCommand(" + intent + ", " + flags + ", " + startId + ")");

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	protected abstract String getTag();

	protected boolean isReconnect() {
		return false;
	}

	protected Looper getLooper() {
		return getMainLooper();
	}

	protected DeviceDatabase createDeviceDatabase(Context ctx) {
		return new DefaultDeviceDatabase(ctx);
	}

	private RequestHandler getRequestHandler() {
		// Created once on first use and shared by every connector. It always runs on the main
		// looper, even when getLooper is overridden.
		if (requestHandler == null) {
			requestHandler = new DefaultRequestHandler(getMainLooper());
		}

		return requestHandler;
	}

	protected BleConnector createConnector() {
		return new SimpleBleConnector(this, getRequestHandler());
	}

	private SessionHost createSession(DeviceData deviceData) {
		// Sessions restored from the database get a connector with no device set. Scanned ones,
		// from the other overload, get a connector bound to the found device and are created with
		// scanned true.
		SessionHost session = createSession(this, deviceData, getLooper(), isReconnect());

		session.setCallback(this);
		session.setConnector(createConnector());

		return session;
	}

	protected SessionHost createSession(UUID serviceUuid, BluetoothDevice device, int rssi) {
		SessionHost session = createSession(this, serviceUuid, device, rssi, true,
				getLooper(), isReconnect());
		session.setCallback(this);
		BleConnector connector = createConnector();
		connector.setDevice(device);
		session.setConnector(connector);

		return session;
	}

	protected abstract SessionHost createSession(Context ctx, DeviceData deviceData, Looper looper,
			boolean reconnect);

	protected DeviceData createDeviceData(SessionHost device) {
		return new DefaultDeviceData(device.getDeviceName(), device.getAddress(),
				DeviceDataType.DEFAULT.toString());
	}

	protected abstract SessionHost createSession(Context ctx, UUID serviceUuid,
			BluetoothDevice device, int rssi, boolean scanned, Looper looper, boolean reconnect);

	@Override
	public void onDeviceFound(BluetoothDevice device, UUID serviceUuid, int rssi) {
		// A known address only passes the new rssi to the existing session. A new address is
		// mapped and announced but not saved to the database until onStateResult saves it.
		if (deviceMap.containsKey(device.getAddress())) {
			SessionHost session = (SessionHost)deviceMap.get(device.getAddress());
			session.onScanned(device, rssi);
		} else {
			SessionHost session = createSession(serviceUuid, device, rssi);
			deviceMap.put(session.getAddress(), session);

			notifyDeviceAdded(session);
		}
	}

	/**
	 * Persists the device and marks the session saved.
	 */
	protected void saveDevice(SessionHost session) {
		deviceDatabase.save(createDeviceData(session));

		session.setSaved(true);
	}

	@Override
	public void onStateResult(SessionHost session, int type, Object obj) {
		Log2.infoFiltered(getTag(), "onUpdate(" + session + ", " + type + ", " + obj + ")");

		// Type 10000 with state 3 saves only while the session is not yet saved; type 10003 always
		// saves. Listeners are notified in every case, after any save.
		switch (type) {
		case 10000:
			// For type 10000, obj must be a non-null Integer, or the cast or unboxing throws.
			int state = (Integer)obj;
			switch (state) {
			case 3:
				if (!session.isSaved()) {
					saveDevice(session);
				}

				notifyDeviceUpdated(session, type, obj);
				break;
			default:
				notifyDeviceUpdated(session, type, obj);
				break;
			}
			break;
		case 10003:
			saveDevice(session);

			notifyDeviceUpdated(session, type, obj);
			break;
		default:
			notifyDeviceUpdated(session, type, obj);
			break;
		}
	}

	private void notifyDeviceUpdated(SessionHost session, int type, Object obj) {
		// Listeners run while the lock is held, so a callback must not register or unregister a
		// listener, which would change the list during iteration.
		synchronized (listeners) {
			for (ServiceCallback listener : (ArrayList<ServiceCallback>)listeners) {
				listener.notifyDeviceUpdated(session, type, obj);
			}
		}
	}

	protected void notifyDeviceAdded(SessionHost session) {
		synchronized (listeners) {
			for (ServiceCallback listener : (ArrayList<ServiceCallback>)listeners) {
				listener.postDeviceAdded(session);
			}
		}
	}

	private void notifyDeviceRemoved(SessionHost session) {
		synchronized (listeners) {
			for (ServiceCallback listener : (ArrayList<ServiceCallback>)listeners) {
				listener.postDeviceDeleted(session);
			}
		}
	}

	private void initDevices() {
		deviceMap = new HashMap();
		deviceDatabase = createDeviceDatabase(this);

		// Every stored device gets a session at startup, so saved devices appear in getDevices
		// before any scan.
		List<DeviceData> deviceList = deviceDatabase.loadAll();
		for (DeviceData deviceData : deviceList) {
			SessionHost session = createSession(deviceData);
			deviceMap.put(session.getAddress(), session);
		}
	}

	public void registerCallback(ServiceCallback listener) {
		Log2.infoFiltered(getTag(), "registerListener(" + listener + ")");

		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unregisterCallback(ServiceCallback listener) {
		Log2.infoFiltered(getTag(), "unregisterListener(" + listener + ")");

		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@SuppressWarnings("unchecked")
	protected abstract List getFilters();

	private void initScanner() {
		scanController = new DefaultScanController(this);
		scanController.setListener(this);

		List filters = new ArrayList();
		// getFilters must return a non-null list. Its contents are copied into a new list, so
		// later changes to the subclass list do not reach the scanner.
		filters.addAll(getFilters());
		scanController.setFilters(filters);
	}

	private void registerBluetoothReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

		registerReceiver(bluetoothReceiver, filter);
	}

	private void unregisterBluetoothReceiver() {
		unregisterReceiver(bluetoothReceiver);
	}

	/**
	 * Acts only on a change. Turning off stops scanning and tells every session Bluetooth is off.
	 * Turning on resumes scanning only if startScan was requested.
	 */
	void setBluetoothEnabled(boolean enabled) {
		Log2.infoFiltered(getTag(), "setBluetoothState(" + enabled + ")");

		if (bluetoothEnabled != enabled) {
			bluetoothEnabled = enabled;
			if (bluetoothEnabled) {
				startScanIfReady();
			} else {
				scanController.stopScan();

				for (SessionHost session : (Collection<SessionHost>)deviceMap.values()) {
					session.onBleStateChanged(false);
				}
			}
		}
	}

	private void startScanIfReady() {
		// Called both when the adapter turns on and when scanning is requested, so scanning starts
		// when the second of the two conditions becomes true.
		if (bluetoothEnabled && scanning) {
			scanController.startScan();
		}
	}

	public void startScanning() {
		Log2.infoFiltered(getTag(), "startScan()");

		scanning = true;

		startScanIfReady();
	}

	public void stopScanning() {
		Log2.infoFiltered(getTag(), "stopScan()");

		scanning = false;
		// Stops the scanner even if Bluetooth is already off. Clearing the flag keeps a later
		// adapter-on from restarting it.
		scanController.stopScan();
	}

	public List getDevices() {
		Log2.infoFiltered(getTag(), "getDeviceList()");

		List deviceList = new ArrayList();
		// Returns a snapshot copy in HashMap order; changing it does not touch deviceMap.
		deviceList.addAll(deviceMap.values());

		return deviceList;
	}

	public void deleteDevice(SessionHost session) {
		Log2.infoFiltered(getTag(), "deleteDevice(" + session.getDeviceName() + ")");

		// Unmapped sessions are ignored, so a second delete of the same session releases nothing
		// and sends no notice. Otherwise the session is released, unmapped and removed from
		// storage, and then listeners hear of the deletion.
		if (deviceMap.containsKey(session.getAddress())) {
			session.release();
			deviceMap.remove(session.getAddress());

			removeFromDatabase(session);

			notifyDeviceRemoved(session);
		}
	}

	protected void removeFromDatabase(SessionHost session) {
		// Deletion builds a fresh DeviceData from the session, so matching the stored entry is
		// left to the database.
		deviceDatabase.delete(createDeviceData(session));
	}
}
