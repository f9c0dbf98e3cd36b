/*
 * Wraps ReadCharacteristicTask for one fixed service and characteristic, passing 100005 as its
 * third argument. getVersion casts the base task's result, so a result of another type throws
 * ClassCastException.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.SoftwareRevisionCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInformationService;

/**
 * Reads the Software Revision String from the DeviceInformationService.serviceUuid service.
 */
public class ReadVersionTask extends ReadCharacteristicTask {
  private static final String tag = null;

  public ReadVersionTask() {
    super(DeviceInformationService.serviceUuid, SoftwareRevisionCharacteristic.uuid, 100005);
  }

  public SoftwareRevisionCharacteristic getVersion() {
    return (SoftwareRevisionCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
