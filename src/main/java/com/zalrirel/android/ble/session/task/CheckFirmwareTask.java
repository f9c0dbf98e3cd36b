/*
 * Runs an OAD identify handshake as chained subtasks indexed 0 to 4. Step 0 enables the identify
 * notification, and step 1 writes 0x00. Step 2 writes 0x01, but only if no notification has come
 * yet. Step 3 waits for one, and step 4 disables the notification before reporting completion.
 * Every 1012 message is parsed through the BLE client first, and an OadIdentifyCharacteristic sets
 * hasResponse and keeps its image header for getResult. An error from any subtask goes straight to
 * this task's listener.
 */
package com.zalrirel.android.ble.session.task;

import android.os.Message;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.profile.base.CharacteristicWrapper;
import com.zalrirel.android.ble.core.gatt.profile.oad.FirmwareHeader;
import com.zalrirel.android.ble.profile.service.oad.OadIdentifyCharacteristic;
import com.zalrirel.android.util.Registry;

public class CheckFirmwareTask extends CompositeTask {

    private boolean hasResponse;
    private FirmwareHeader firmwareHeader;

    @Override
    public void start() {
        executeTask(new EnableOadIdentifyNotificationTask(), 0);
    }

    @Override
    public void onError(int errorCode) {
        callback.onError(errorCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The check runs before delegation, so a notification that arrives during any step is
        // recorded, even while a write is still pending.
        if (msg.what == 1012) {
            CharacteristicData data = (CharacteristicData) ((Registry) msg.obj)
                    .getAsObject("attachment.gatt.characteristic.data");
            CharacteristicWrapper wrapper = sessionHost.getBleClient().parse(data);
            if (wrapper instanceof OadIdentifyCharacteristic) {
                hasResponse = true;
                firmwareHeader = ((OadIdentifyCharacteristic) wrapper).getImageHeader();
            }
        }
        // Step 3 starts no subtask; currentTask is still the finished write, so messages at this
        // index are not delegated.
        switch (currentIndex) {
            case 0:
            case 1:
            case 2:
            case 4:
                return currentTask.handleMessage(msg);
            case 3:
            	// waiting for the identify notification
            	if (hasResponse) {
                    // Completing from index 3 runs the case-3 branch, which starts the disable
                    // step.
                    onComplete();
                    return true;
                }
                // With no response the message goes unclaimed, and the task stays at index 3 until
                // an identify notification arrives.
                break;
        }
        return false;
    }

    @Override
    public void onComplete() {
        switch (currentIndex) {
            case 0:
                executeTask(new WriteOadIdentifyTask(new byte[]{0x00}), 1);
                break;
            case 1:
                if (hasResponse) {
                    // Setting index 3 and recursing runs the disable step at once, skipping the
                    // 0x01 write.
                    currentIndex = 3;
                    onComplete();
                } else {
                    executeTask(new WriteOadIdentifyTask(new byte[]{0x01}), 2);
                }
                break;
            case 2:
                if (hasResponse) {
                    currentIndex = 3;
                    onComplete();
                } else {
                    // No recursion here: the task parks at index 3, and handleMessage completes it
                    // when a notification arrives.
                    currentIndex = 3;
                }
                break;
            case 3:
                executeTask(new DisableOadIdentifyNotificationTask(), 4);
                break;
            case 4:
                callback.onComplete();
                break;
        }
    }

    public FirmwareHeader getResult() {
        // Null until an identify notification has been parsed during this run.
        return firmwareHeader;
    }

    @Override
    protected String getTaskName() {
        return "CheckFirmwareTask";
    }
}
