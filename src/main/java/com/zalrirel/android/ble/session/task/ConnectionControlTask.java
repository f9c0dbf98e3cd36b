package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.ConnectionControlCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.TaskType;

/**
 * Reads the connection control characteristic from the TaskType.serviceUuid service.
 */
public class ConnectionControlTask extends ReadCharacteristicTask {
  private static final String tag = null;


  public ConnectionControlTask() {
    super(TaskType.serviceUuid, ConnectionControlCharacteristic.uuid, 100016);
  }

  /**
   * Meaningful only after the read has completed.
   */
  public ConnectionControlCharacteristic getConnectionControl() {
    return (ConnectionControlCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
