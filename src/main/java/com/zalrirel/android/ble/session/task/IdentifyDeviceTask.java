/*
 * Identifies the connected device. It discovers services, then reads the device info (kept as the
 * hardware revision), the firmware revision and the version (kept as the software revision), and
 * asks the BLE client whether that combination is compatible. An incompatible result, or a failed
 * read, reruns the whole chain once after refreshing the GATT cache. A second failure, or a
 * refresh that fails, ends with 100015, while a failed discovery ends with 100004. The three
 * revision strings stay readable through the getters after completion.
 */
package com.zalrirel.android.ble.session.task;

import com.zalrirel.android.ble.profile.base.BleClient;
import com.zalrirel.android.util.Log2;

public class IdentifyDeviceTask extends CompositeTask {

    /**
     * Static, so it is shared by every instance. When true, the next compatibility check in any
     * instance is treated as incompatible, and the flag is then cleared.
     */
    private static boolean skipBleCache = false;

    /**
     * Per instance, so each identify attempt refreshes the cache at most once.
     */
    private boolean cacheRefreshed;
    private String hardwareRevision;
    private String firmwareRevision;
    private String softwareRevision;

    @Override
    public void start() {
        executeTask(new DiscoverTask(), 0);
    }

    @Override
    public void onError(int errorCode) {
        // Failures at index 0 (discovery), or at -1 after a cancel, map to 100004. Read failures
        // at indexes 1 to 3 take the incompatible path, which may retry.
        switch (currentIndex) {
            case 1:
            case 2:
            case 3:
                reportIncompatible();
                break;
            default:
                callback.onError(100004);
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (currentIndex) {
            case 0:
                executeTask(new ReadDeviceInfoTask(), 1);
                break;
            case 1:
                // currentTask is still the finished read here; the next executeTask replaces it.
                hardwareRevision = ((ReadDeviceInfoTask) currentTask).getDeviceInfo().getStringValue();
                executeTask(new ReadFirmwareRevisionTask(), 2);
                break;
            case 2:
                // The cast only holds because index 2 is always a ReadFirmwareRevisionTask;
                // changing the step order means changing these casts too.
                firmwareRevision = ((ReadFirmwareRevisionTask) currentTask).getFirmwareRevision().getStringValue();
                executeTask(new ReadVersionTask(), 3);
                break;
            case 3:
                softwareRevision = ((ReadVersionTask) currentTask).getVersion().getStringValue();
                BleClient client = sessionHost.getBleClient();
                // skipBleCache is tested first, so isCompatible is not called at all while the
                // flag is set.
                if (!skipBleCache && client.isCompatible(sessionHost.getGatt(), hardwareRevision, firmwareRevision, softwareRevision)) {
                    callback.onComplete();
                } else {
                    skipBleCache = false;
                    reportIncompatible();
                }
                break;
        }
    }

    // Retries discovery once after refreshing the BLE cache, then gives up.
    private void reportIncompatible() {
        Log2.warn("DiscoverTask2", "incompatible device(harware revision=" + hardwareRevision + ", firmware revision=" +
                firmwareRevision + ", software revision=" + softwareRevision + ")");
        // Trace: on the first call the flag is false, so it is set and the cache is refreshed, and
        // discovery restarts at index 0. If the rerun ends here again, the flag is true and the
        // task fails with 100015.
        if (cacheRefreshed) {
            callback.onError(100015);
        } else {
            Log2.infoFiltered("DiscoverTask2", "try to refresh ble cache");
            cacheRefreshed = true;
            if (sessionHost.getGatt().refreshGatt()) {
                Log2.infoFiltered("DiscoverTask2", "refresh ble cache done");
                // Revisions from the first pass stay in the fields until the rerun's reads
                // overwrite them.
                executeTask(new DiscoverTask(), 0);
            } else {
                Log2.infoFiltered("DiscoverTask2", "refresh ble cache failure");
                callback.onError(100015);
            }
        }
    }

    @Override
    protected String getTaskName() {
        return "DiscoverTask2";
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }
}
