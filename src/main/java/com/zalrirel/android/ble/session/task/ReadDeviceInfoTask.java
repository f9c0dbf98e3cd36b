package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInfoCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInformationService;

/**
 * Reads the device info characteristic from the DeviceInformationService.serviceUuid service.
 */
public class ReadDeviceInfoTask extends ReadCharacteristicTask {
  private static final String tag = null;

  public ReadDeviceInfoTask() {
    super(DeviceInformationService.serviceUuid, DeviceInfoCharacteristic.uuid, 100014);
  }

  /**
   * Meaningful only after the read has completed.
   */
  public DeviceInfoCharacteristic getDeviceInfo() {
    return (DeviceInfoCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
