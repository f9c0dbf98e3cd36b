/*
 * Turns off notifications on the OAD identify characteristic by writing the disable value to its
 * client configuration descriptor; failure reports 100011.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.service.oad.OadIdentifyCharacteristic;
import com.zalrirel.android.ble.profile.service.oad.OadService;

public class DisableOadIdentifyNotificationTask extends NotificationTask {

    public DisableOadIdentifyNotificationTask() {
        super(OadService.SERVICE_UUID, OadIdentifyCharacteristic.CHARACTERISTIC_UUID, false, false, 100011);
    }

    @Override
    protected String getTaskName() {
        return "DisableOadIdentifyNotificationTask";
    }
}
