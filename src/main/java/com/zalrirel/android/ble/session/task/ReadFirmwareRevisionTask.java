/*
 * Specialises ReadCharacteristicTask for one fixed read: the constructor supplies the service and
 * characteristic UUIDs plus code 100016, and getFirmwareRevision casts the inherited result to the
 * firmware revision type.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.core.gatt.profile.device.FirmwareRevisionCharacteristic;
import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInformationService;

/**
 * Reads the Firmware Revision String from the DeviceInformationService.serviceUuid service.
 */
public class ReadFirmwareRevisionTask extends ReadCharacteristicTask {
  private static final String tag = null;


  public ReadFirmwareRevisionTask() {
    super(DeviceInformationService.serviceUuid, FirmwareRevisionCharacteristic.uuid, 100016);
  }

  public FirmwareRevisionCharacteristic getFirmwareRevision() {
    return (FirmwareRevisionCharacteristic) result;
  }

  @Override
  protected String getTaskName() {
    return tag;
  }
}
