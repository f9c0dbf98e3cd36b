package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.FirmwareVersionCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.TaskType;

/**
 * Reads the firmware version characteristic from the TaskType.serviceUuid service.
 */
public class ReadVersionTask extends ReadCharacteristicTask {
  private static final String tag = null;

  public ReadVersionTask() {
    super(TaskType.serviceUuid, FirmwareVersionCharacteristic.uuid, 100005);
  }

  /**
   * Meaningful only after the read has completed.
   */
  public FirmwareVersionCharacteristic getVersion() {
    return (FirmwareVersionCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
