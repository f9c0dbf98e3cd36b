package com.zalrirel.android.lib.ble.scan;

import java.util.List;

/**
 * Runs a BLE scan and reports the devices that match its filters (service UUIDs).
 */
public interface ScanController {
    void setListener(ScanCallback listener);

    void setFilters(List filters);

    void startScan();

    void stopScan();

    void release();
}
