package com.zalrirel.android.app.speaker.service.bt;

import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.profile.base.BleClient;

/**
 * A device is a speaker when its GATT server has the control service.
 */
class ControlServiceClient extends BleClient {

    @Override
    public boolean isCompatible(BleConnector gatt, String hardwareRevision, String firmwareRevision, String softwareRevision) {
        return gatt.getService(SpeakerDevice.CONTROL_SERVICE_UUID) != null;
    }
}
