/*
 * Forwards media session changes to the fragment. Each new playback state or queue is stored in
 * the fragment's fields, and the now-playing views are redrawn through updatePlaybackState.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalrirel.android.util.Log2;

import java.util.List;

class ControllerCallback extends MediaControllerCompat.Callback {
    final DeviceFragment fragment;

    ControllerCallback(DeviceFragment deviceFragment) {
        fragment = deviceFragment;
    }

    @Override
    public void onSessionDestroyed() {
        Log2.infoFiltered(DeviceFragment.TAG, "Session destroyed. Need to fetch a new Media Session");
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Log2.infoFiltered(DeviceFragment.TAG, "onPlaybackStateChanged "
                + state);
        // A null state is ignored, so the last known state and its views stay in place.
        if (state == null) {
            return;
        }
        Log2.infoFiltered(DeviceFragment.TAG, "Received playback state change to state " + state.getState());
        fragment.playbackState = state;
        fragment.updatePlaybackState(state);
    }

    @Override
    public void onQueueChanged(List queue) {
        Log2.infoFiltered(DeviceFragment.TAG, "onQueueChanged " + queue);
        fragment.queue = queue;
        // A queue change alone can change which item is current, so the views are redrawn with the
        // stored state.
        fragment.updatePlaybackState(fragment.playbackState);
    }
}
