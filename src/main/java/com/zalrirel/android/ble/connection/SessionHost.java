package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.profile.base.BleClient;

/**
 * Interface a session offers to its states and tasks: GATT access, device identity, connection
 * settings and error reporting.
 */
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
    void setState(SessionCallback callback);
    Object getConnection();

    void setAdapter(BleConnector adapter);
    void onConnectionChanged(BluetoothDevice device, int status);
    void setReconnect(boolean reconnect);
    void setSaved(boolean saved);
    void setTimeout(int timeout);
    SessionCallback getSessionState();

    void sendError(int errorCode, boolean needDisconnect);
    void startSession();
    void stopSession();
    void release();
}
