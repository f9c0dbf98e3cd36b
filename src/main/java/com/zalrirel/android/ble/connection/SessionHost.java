/*
 * Contract that a BLE session exposes to its states, tasks and callers. It covers the device's
 * identity and revision strings, the context and handler, the BLE client used to parse
 * characteristic data, and the GATT connector. It also takes inputs for scan results, Bluetooth
 * on/off and bond changes, and lifecycle calls from startSession through release. The tasks in
 * this package reach GATT only through getGatt and parse replies only through getBleClient.
 */
package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.profile.base.BleClient;

public interface SessionHost {
    Context getContext();
    Handler getHandler();
    String getAddress();
    String getDeviceName();
    String getSoftwareRevision();
    String getHardwareRevision();
    String getFirmwareRevision();
    BleClient getBleClient();
    int getConnectionState();
    BleConnector getGatt();
    boolean isSaved();
    void setCallback(SessionCallback callback);
    Object getConnection();

    void setConnector(BleConnector connector);
    void onScanned(BluetoothDevice device, int rssi);
    void onBleStateChanged(boolean enabled);
    void setSaved(boolean saved);
    void onBondStateChanged(int bondState);
    SessionCallback getCallback();

    void sendError(int errorCode, boolean needDisconnect);
    void startSession();
    void stopSession();
    void release();
}
