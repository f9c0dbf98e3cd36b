/*
 * Connects a bound service to an activity. attachService registers this object as the service
 * callback, builds holders for the service's current devices and resumes a scan that was requested
 * earlier; release undoes the registration. start and stop follow the activity's visible lifetime
 * and set the started flag that holders check before showing dialogs, and start replays any
 * dialogs deferred while stopped. Scan state is kept in two flags: scanRequested records what the
 * caller wants, and scanning records what was actually asked of the service.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.app.base.service.bluetooth.BoundService;
import com.zalrirel.android.app.base.service.bluetooth.ServiceCallback;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.ble.connection.SessionHost;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one DeviceHolder per device address and passes device events to the registered listeners. The
 * post and notify methods hand work to the activity's UI thread with runOnUiThread, and the tasks
 * change devices there.
 */
public class DeviceManagerDefault implements 
	DevicePresenter, ServiceCallback {
	
	static final String TAG = "DeviceManagerDefault";
	
	/**
	 * scanRequested is kept even when no service is attached; scanning becomes true only after
	 * service.startScanning has been called.
	 */
	private boolean scanning, scanRequested;
	
	protected BoundService service;
	protected android.support.v7.app.AppCompatActivity activity;
	protected boolean started;
	
	/**
	 * Holds each listener only once, because addListener rejects duplicates using equals.
	 */
	private List listeners = new ArrayList();
	/**
	 * Keyed by getAddress(), the identity a session has everywhere.
	 */
	Map holders = new HashMap();
	
	public DeviceManagerDefault(android.support.v7.app.AppCompatActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Listeners must not be added or removed from inside a callback, since the ArrayList iterator
	 * would then throw ConcurrentModificationException.
	 */
	final void dispatchUpdated(SessionHost device, int event, Object data) {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			DeviceListener listener = (DeviceListener) i.next();
			listener.onDeviceUpdated(device, event, data);
		}	
	}
	
	final void dispatchAdded(SessionHost device) {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			DeviceListener listener = (DeviceListener) i.next();
			listener.onDeviceAdded(device);
		}	
	}
	
	final void dispatchDeleted(SessionHost device) {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			DeviceListener listener = (DeviceListener) i.next();
			listener.onDeviceRemoved(device);
		}	
	}
	
	/**
	 * Runs on the thread that calls attachService, not through a UI task. If two devices share an
	 * address, the later holder replaces the earlier one, but listeners are told of both.
	 */
	private void loadDevices() {
		Iterator i = service.getDevices().iterator();
		while (i.hasNext()) {
			SessionHost device = (SessionHost) i.next();
			holders.put(device.getAddress(), createDeviceHolder(device));
			dispatchAdded(device);
		}
	}
	
	@Override
	public SessionHost findDevice(String address) {
		DeviceHolder holder = (DeviceHolder) holders.get(address);
		if (holder != null) {
			return holder.getDevice();
		}
		return null;
	}
	
	@Override
	public void startScan() {
		Log2.infoFiltered(TAG, "startScan()");
		scanRequested = true;
		if (!scanning && service != null) {
			service.startScanning();
			scanning = true;
		}
	}
	
	@Override
	public void removeDevice(SessionHost device) {
		// Needs an attached service, because release sets service to null.
		service.deleteDevice(device);
	}
	
	@Override
	public void notifyDeviceUpdated(SessionHost device, int event, Object data) {
		// Safe to call from any thread: runOnUiThread posts the task, or runs it at once when
		// already on the UI thread.
		activity.runOnUiThread(new DeviceUpdatedTask(this, device, event, data));
	}
	
	@Override
	public void addListener(DeviceListener listener) {
		Log2.infoFiltered(TAG, "registerListener(" + listener + ")");
		if (listeners.contains(listener)) {
			throw new RuntimeException("duplicate listener " + listener);
		}
		listeners.add(listener);
	}
	
	@Override
	public void attachService(BoundService service) {
		Log2.infoFiltered(TAG, "onCreate(...)");
		// A second attach while a service is held is ignored, even if a different service is
		// passed.
		if (this.service == null) {
			this.service = service;
			this.service.registerCallback(this);
			loadDevices();
			if (scanRequested) {
				startScan();
			}
		}
	}
	
	/**
	 * Subclasses can override this to supply their own holder type for both loadDevices and
	 * DeviceAddedTask.
	 */
	protected DeviceHolder createDeviceHolder(SessionHost device) {
		return new DeviceHolder(this, device);
	}
	
	@Override
	public void stopScan() {
		Log2.infoFiltered(TAG, "stopScan()");
		scanRequested = false;
		if (scanning && service != null) {
			service.stopScanning();
			scanning = false;
		}
	}
	
	@Override
	public void removeListener(DeviceListener listener) {
		Log2.infoFiltered(TAG, "unregisterListener(" + listener + ")");
		if (!listeners.contains(listener)) {
			throw new RuntimeException("inexistent listener " + listener);
		}
		listeners.remove(listener);
	}
	
	@Override
	public Map getDevices() {
		// Returns a new map from address to device, so callers cannot change the holder map through
		// it.
		HashMap ret = new HashMap();
		Iterator i = holders.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			ret.put(key, ((DeviceHolder) holders.get(key)).getDevice());
		}
		return ret;
	}
	
	@Override
	public void postDeviceAdded(SessionHost device) {
		activity.runOnUiThread(new DeviceAddedTask(this, device));
	}
	
	@Override
	public void start() {
		Log2.infoFiltered(TAG, "onStart()");
		// Repeated start calls do not refresh the holders again.
		if (!started) {
			started = true;
			Iterator i = holders.keySet().iterator();
			while (i.hasNext()) {
				DeviceHolder holder = (DeviceHolder) holders.get(i.next());
				holder.refresh();
			}
		}
	}
	
	@Override
	public void postDeviceDeleted(SessionHost device) {
		activity.runOnUiThread(new DeviceDeletedTask(this, device));
	}
	
	@Override
	public void stop() {
		Log2.infoFiltered(TAG, "onStop()");
		// Holders keep their pending flags and fragment fields, so the next start can replay or
		// dismiss them.
		if (started) {
			started = false;
			Iterator i = holders.keySet().iterator();
			while (i.hasNext()) {
				DeviceHolder holder = (DeviceHolder) holders.get(i.next());
				holder.onStop();
			}
		}
	}
	
	@Override
	public void release() {
		Log2.infoFiltered(TAG, "onDestroy(...)");
		if (service != null) {
			// stopScan also clears scanRequested, so a later attachService will not resume
			// scanning.
			stopScan();
			this.service.unregisterCallback(this);
			service = null;
		}
	}
}
