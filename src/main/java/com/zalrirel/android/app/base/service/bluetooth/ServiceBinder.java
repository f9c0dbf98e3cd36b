/*
 * Hands the owning BoundService to clients that bind within the same process, through getService.
 */
package com.zalrirel.android.app.base.service.bluetooth;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final BoundService service;

    public ServiceBinder(BoundService service) {
        this.service = service;
    }

    public BoundService getService() {
        return service;
    }
}
