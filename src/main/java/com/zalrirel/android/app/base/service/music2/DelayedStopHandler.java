/*
 * Handles a queued stop message by stopping the service, unless the service is gone or playback is
 * playing or about to start.
 */
package com.zalrirel.android.app.base.service.music2;

import android.os.Handler;
import android.os.Message;

import com.zalrirel.android.util.Log2;

import java.lang.ref.WeakReference;

class DelayedStopHandler extends Handler {

    private final WeakReference serviceRef;

    DelayedStopHandler(ServiceMusic2 service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        // The weak reference lets a destroyed service be collected while a message is still
        // queued; the message then does nothing.
        ServiceMusic2 service = (ServiceMusic2) serviceRef.get();
        if (service != null && service.playback != null) {
            if (service.playback.isPlaying()) {
                Log2.info("ServiceMusic2", "Ignoring delayed stop since the media player is in use.");
                return;
            }
            Log2.info("ServiceMusic2", "Stopping service with delay handler.");
            service.stopSelf();
            service.serviceStarted = false;
        }
    }
}
