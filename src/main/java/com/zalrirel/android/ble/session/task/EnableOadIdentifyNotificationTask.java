/*
 * Enables notifications on the OAD identify characteristic through its client configuration
 * descriptor, failing with 100010. It is the first step of the firmware check.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.service.oad.OadIdentifyCharacteristic;
import com.zalrirel.android.ble.profile.service.oad.OadService;

public class EnableOadIdentifyNotificationTask extends NotificationTask {

    public EnableOadIdentifyNotificationTask() {
        super(OadService.SERVICE_UUID, OadIdentifyCharacteristic.CHARACTERISTIC_UUID, false, true, 100010);
    }

    @Override
    protected String getTaskName() {
        return "EnableOadIdentifyNotificationTask";
    }
}
