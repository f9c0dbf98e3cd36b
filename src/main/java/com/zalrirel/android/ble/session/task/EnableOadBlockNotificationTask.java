/*
 * Enables notifications, not indications, on the OAD block characteristic through its client
 * configuration descriptor; failure reports 100012.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.service.oad.OadBlockCharacteristic;
import com.zalrirel.android.ble.profile.service.oad.OadService;

public class EnableOadBlockNotificationTask extends NotificationTask {

    public EnableOadBlockNotificationTask() {
        super(OadService.SERVICE_UUID, OadBlockCharacteristic.CHARACTERISTIC_UUID, false, true, 100012);
    }

    @Override
    protected String getTaskName() {
        return "EnableOadBlockNotificationTask";
    }
}
