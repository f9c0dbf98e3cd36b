package com.zalrirel.android.app.speaker.appbase;

import android.media.AudioManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the system's stream muting, which Robolectric's AudioManager lacks: ADJUST_TOGGLE_MUTE
 * mutes or unmutes a stream, a muted stream reads volume 0, and setting a volume unmutes it. Each
 * change is announced on Settings.System, where the system keeps the volumes.
 */
@Implements(AudioManager.class)
public class MutingAudioManager extends ShadowAudioManager {
    private final Set<Integer> muted = new HashSet<Integer>();

    @Override
    @Implementation
    protected void adjustStreamVolume(int streamType, int direction, int flags) {
        if (direction == AudioManager.ADJUST_TOGGLE_MUTE) {
            if (!muted.remove(streamType)) {
                muted.add(streamType);
            }
        } else {
            muted.remove(streamType);
            super.adjustStreamVolume(streamType, direction, flags);
        }
        announce();
    }

    @Override
    @Implementation
    protected int getStreamVolume(int streamType) {
        return muted.contains(streamType) ? 0 : super.getStreamVolume(streamType);
    }

    @Override
    @Implementation
    protected void setStreamVolume(int streamType, int index, int flags) {
        muted.remove(streamType);
        super.setStreamVolume(streamType, index, flags);
        announce();
    }

    private static void announce() {
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
    }
}
