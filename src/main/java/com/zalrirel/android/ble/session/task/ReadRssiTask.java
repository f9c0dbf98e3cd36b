/*
 * Reads the connected device's signal strength in one round trip: start asks the GATT connection
 * for the remote RSSI, and the answer comes back later as message 1015.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGatt;
import android.os.Message;

import com.zalrirel.android.util.Registry;

public class ReadRssiTask extends SessionTask{
  private int rssi;

  @Override
  public void start() {
    sessionHost.getGatt().readRemoteRssi();
  }

  @Override
  public void cancel() {

  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      // result of the RSSI read
      case 1015:
        int status = (int) ((Registry) msg.obj).get("attachment.gatt.status");
        int rssi = (int) ((Registry) msg.obj).get("attachment.gatt.rssi");
        // A failed status reports 100006 and leaves the stored rssi unchanged.
        if (status != BluetoothGatt.GATT_SUCCESS) {
          callback.onError(100006);
        } else {
          this.rssi = rssi;
          callback.onComplete();
        }
        break;
    }
    // Returns false for every message, including 1015.
    return false;
  }

  /**
   * Holds 0 until a read succeeds.
   */
  public int getRssi() {
    return rssi;
  }

  @Override
  protected String getTaskName() {
    return "ReadRssiTask";
  }
}
