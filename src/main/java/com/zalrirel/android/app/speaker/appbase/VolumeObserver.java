/*
 * Watches every URI under the system settings and, on any change, has the fragment re-read the
 * music volume and redraw its seek bar and mute icon.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.database.ContentObserver;
import android.os.Handler;

class VolumeObserver extends ContentObserver {
    final DeviceFragment fragment;

    VolumeObserver(DeviceFragment deviceFragment, Handler handler) {
        super(handler);
        fragment = deviceFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        fragment.refreshVolume();
    }
}
