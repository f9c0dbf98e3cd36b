/*
 * Writes identify bytes to the OAD identify characteristic and fails with 100007. The firmware
 * check writes one byte, first 0x00 and then 0x01.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.ble.profile.service.oad.OadIdentifyCharacteristic;
import com.zalrirel.android.ble.profile.service.oad.OadService;

public class WriteOadIdentifyTask extends WriteCharacteristicTask {

    private byte[] identifyData;

    public WriteOadIdentifyTask(byte[] identifyData) {
        this.setIdentifyData(identifyData);
    }

    @Override
    protected String getTaskName() {
        return "WriteOadIdentifyTask";
    }

    @Override
    protected CharacteristicWrapper createRequest() {
        // The wrapper comes from the BLE client's OAD service; the cast assumes that the identify
        // UUID maps to an OadIdentifyCharacteristic.
        OadIdentifyCharacteristic request = (OadIdentifyCharacteristic) sessionHost.getBleClient().
        		getService(OadService.SERVICE_UUID).
        		getCharacteristic(OadIdentifyCharacteristic.CHARACTERISTIC_UUID);

        request.setValue(identifyData);
        return request;
    }

    @Override
    protected int getErrorCode() {
        return 100007;
    }

    /**
     * The bytes are read only when start calls createRequest, so setting them after start has no
     * effect on the write in flight.
     */
    public void setIdentifyData(byte[] identifyData) {
        this.identifyData = identifyData;
    }
}
