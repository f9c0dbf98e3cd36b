/*
 * Reads the password service's name characteristic once and fails with 100118. getResult casts the
 * wrapper that the base read task parsed, and it stays null until a successful 1010 reply.
 */
package com.zalrirel.android.ble.session.password.read;

import com.zalrirel.android.ble.profile.service.password.NameCharacteristic;
import com.zalrirel.android.ble.profile.service.password.PasswordService;
import com.zalrirel.android.ble.session.task.ReadCharacteristicTask;

public class ReadNameTask extends ReadCharacteristicTask {

    public ReadNameTask() {
        super(
                PasswordService.SERVICE_UUID,
                NameCharacteristic.CHARACTERISTIC_UUID,
                100118);
    }

    @Override
    protected String getTaskName() {
        return "ReadNameTask";
    }

    public NameCharacteristic getResult() {
        // Throws ClassCastException if the BLE client parsed the reply into a different wrapper
        // type.
        return (NameCharacteristic) result;
    }
}
