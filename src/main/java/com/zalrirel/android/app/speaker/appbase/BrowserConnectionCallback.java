/*
 * Connects the fragment to the music service's media session. On connect it builds a controller
 * and transport controls from the session token, registers the fragment's session callback, and
 * publishes the controller on the activity. On suspension it takes those down again. It writes
 * straight into the fragment's package-level fields, so the fragment's play, pause and skip
 * helpers, which check transportControls for null, only act after onConnected has run.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.zalrirel.android.util.Log2;

class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    final DeviceFragment fragment;

    BrowserConnectionCallback(DeviceFragment deviceFragment) {
        fragment = deviceFragment;
    }

    @Override
    public void onConnected() {
        Log2.infoFiltered(DeviceFragment.TAG, "onConnected: session token "
                + fragment.mediaBrowser.getSessionToken());
        try {
            fragment.mediaController = new MediaControllerCompat(fragment.getActivity(),
                    fragment.mediaBrowser.getSessionToken());
            fragment.transportControls = fragment.mediaController.getTransportControls();
        } catch (RemoteException e) {
            Log2.error(DeviceFragment.TAG, e.getMessage(), e);
            // If the controller can't be built, nothing is registered, and the cached playback
            // state and queue stay as they were.
            return;
        }
        fragment.mediaController.registerCallback(fragment.sessionCallback);

        fragment.getActivity().setSupportMediaController(fragment.mediaController);
        // The cached state and queue are seeded before the first redraw, since the session
        // callback only reports later changes.
        fragment.playbackState = fragment.mediaController.getPlaybackState();
        fragment.queue = fragment.mediaController.getQueue();
        fragment.updatePlaybackState(fragment.playbackState);
    }

    @Override
    public void onConnectionSuspended() {
        Log2.infoFiltered(DeviceFragment.TAG, "onConnectionSuspended");
        fragment.mediaController.unregisterCallback(fragment.sessionCallback);
        fragment.transportControls = null;
        fragment.mediaController = null;
        fragment.getActivity().setSupportMediaController(null);
    }

    @Override
    public void onConnectionFailed() {
        Log2.infoFiltered(DeviceFragment.TAG, "onConnectionFailed");
    }
}
