package com.zalrirel.android.ble.profile.base;

import com.zalrirel.android.ble.core.gatt.profile.device.DeviceInformationService;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;
import com.zalrirel.android.ble.profile.service.oad.OadService;
import com.zalrirel.android.ble.profile.service.password.PasswordService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The services a session knows (Device Information, OAD, password), the parser of their
 * characteristic values, and the device's own test of whether it is the expected kind.
 */
public abstract class BleClient {
    private final Map<UUID, BleService> services = new HashMap<UUID, BleService>();

    public BleClient() {
        addService(new DeviceInformationService());
        addService(new OadService());
        addService(new PasswordService());
    }

    protected void addService(BleService service) {
        services.put(service.getUuid(), service);
    }

    public BleService getService(UUID uuid) {
        BleService service = services.get(uuid);
        return service != null ? service : new BleService(uuid);
    }

    public CharacteristicWrapper parse(CharacteristicData data) {
        CharacteristicWrapper characteristic = getService(data.serviceUuid).getCharacteristic(data.uuid);
        characteristic.setValue(data.value);
        return characteristic;
    }

    public CharacteristicEvent parseEvent(CharacteristicData data) {
        return parse(data);
    }

    /**
     * Called once services are discovered and the Device Information strings read.
     */
    public abstract boolean isCompatible(BleConnector gatt, String hardwareRevision, String firmwareRevision, String softwareRevision);
}
