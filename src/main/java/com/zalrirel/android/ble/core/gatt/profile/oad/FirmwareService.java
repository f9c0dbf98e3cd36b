package com.zalrirel.android.ble.core.gatt.profile.oad;

import com.zalrirel.android.ble.profile.service.oad.OadService;

import java.util.UUID;

/**
 * The OAD service's UUID under the name the firmware tasks use.
 */
public class FirmwareService {
    public static final UUID uuid = OadService.SERVICE_UUID;
}
