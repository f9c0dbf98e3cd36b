/*
 * Wraps ReadCharacteristicTask for one fixed service and characteristic, passing 100014 as its
 * third argument. getDeviceInfo returns the value read by casting the base task's result, so a
 * result of another type throws ClassCastException.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.HardwareRevisionCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInformationService;

/**
 * Reads the hardware revision characteristic from the DeviceInformationService.serviceUuid service.
 */
public class ReadDeviceInfoTask extends ReadCharacteristicTask {
  private static final String tag = null;

  public ReadDeviceInfoTask() {
    super(DeviceInformationService.serviceUuid, HardwareRevisionCharacteristic.uuid, 100014);
  }

  public HardwareRevisionCharacteristic getDeviceInfo() {
    return (HardwareRevisionCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
