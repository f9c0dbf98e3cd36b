/*
 * Runs a Bluetooth LE scan through the default adapter, acting as its own scan callback, and hands
 * matching results to the listener on the main looper through DeviceFoundRunnable. The scanning
 * flag is shared with those runnables, so stopping the scan drops results that are already queued
 * but have not yet run.
 */
package com.zalrirel.android.lib.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.zalrirel.android.bluetooth.BluetoothUtils;
import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * LE scan on the default adapter. Each scan record's service UUIDs are read with
 * BluetoothUtils.parseUuids; the first one in the filters is reported, on the main looper.
 */
public class DefaultScanController implements ScanController, BluetoothAdapter.LeScanCallback {

    private final Context context;
    private final Handler handler;
    ScanCallback listener;
    private List filters = new ArrayList();
    /**
     * Set from startLeScan's return value, so a scan the adapter refused leaves it false and a
     * later startScan tries again.
     */
    boolean scanning;

    public DefaultScanController(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setFilters(List filters) {
        this.filters = filters;
    }

    @Override
    public void startScan() {
        if (!scanning) {
            scanning = BluetoothUtils.getBluetoothAdapter(context).startLeScan(this);
            Log2.infoFiltered("DefaultScanController", "startScan() " + scanning);
        }
    }

    @Override
    public void stopScan() {
        if (scanning) {
            scanning = false;
            BluetoothUtils.getBluetoothAdapter(context).stopLeScan(this);
        }
    }

    @Override
    public void release() {
        stopScan();
        // Removes results still waiting on the main looper; stopScan alone leaves them queued, to
        // be dropped by the scanning check when they run.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only the first service UUID found in the filters is reported. For a record advertising A
        // then B, with filters holding only B, one result carrying B is posted, and the return
        // keeps a record that matches twice from being reported twice.
        for (Object uuid : BluetoothUtils.parseUuids(scanRecord)) {
            if (filters.contains(uuid)) {
                handler.post(new DeviceFoundRunnable(this, device, (UUID) uuid, rssi));
                return;
            }
        }
    }
}
