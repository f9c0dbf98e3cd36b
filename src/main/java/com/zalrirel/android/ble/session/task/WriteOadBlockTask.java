/*
 * Writes a block of bytes to the OAD block characteristic and fails with 100013.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.ble.profile.service.oad.OadBlockCharacteristic;
import com.zalrirel.android.ble.profile.service.oad.OadService;

public class WriteOadBlockTask extends WriteCharacteristicTask {

    private byte[] blockData;

    public WriteOadBlockTask(byte[] blockData) {
        this.setBlockData(blockData);
    }

    @Override
    protected String getTaskName() {
        return "WriteOadBlockTask";
    }

    @Override
    protected CharacteristicWrapper createRequest() {
        // The wrapper comes from the BLE client's OAD service and gets its value when the task
        // starts; the cast assumes that service maps this UUID to an OadBlockCharacteristic.
        OadBlockCharacteristic request = (OadBlockCharacteristic) sessionHost.getBleClient().
        		getService(OadService.SERVICE_UUID).
        		getCharacteristic(OadBlockCharacteristic.CHARACTERISTIC_UUID);
        request.setValue(blockData);
        return request;
    }

    @Override
    protected int getErrorCode() {
        return 100013;
    }

    /**
     * blockData is read only in createRequest, so it can be replaced at any time before start. The
     * caller's array is kept, so changes to it before start change what is written.
     */
    public void setBlockData(byte[] blockData) {
        this.blockData = blockData;
    }
}
