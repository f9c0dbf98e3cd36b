package com.zalrirel.android.ble.core.gatt.profile.connection;

import java.util.UUID;

/**
 * The connection control service that OAD devices offer for their connection parameters.
 */
public class ConnectionParameterService {
    public static final UUID uuid = UUID.fromString("f000ccc0-0451-4000-b000-000000000000");
}
