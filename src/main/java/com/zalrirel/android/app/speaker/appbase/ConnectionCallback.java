/*
 * Reacts to the media browser connection of a MusicPlayFragment by writing straight into that
 * fragment's package-private fields. On connect it builds a controller from the browser's session
 * token and registers the fragment's session callback. It then hands the controller to the
 * activity and seeds playbackState and queue before the first view refresh. On suspension it
 * unwinds those steps and nulls the controller fields, which the fragment's null checks treat as
 * not connected. A failed connection is only logged.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.os.RemoteException;

import com.zalrirel.android.util.Log2;

class ConnectionCallback extends android.support.v4.media.MediaBrowserCompat.ConnectionCallback {

    final MusicPlayFragment fragment;

    ConnectionCallback(MusicPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnected: session token "
                + fragment.mediaBrowser.getSessionToken());

        try {
            fragment.mediaController = new android.support.v4.media.session.MediaControllerCompat(
                    fragment.getActivity(), fragment.mediaBrowser.getSessionToken());
            fragment.transportControls = fragment.mediaController.getTransportControls();
        } catch (RemoteException e) {
            Log2.error(MusicPlayFragment.TAG, e.getMessage(), e);
            return;
        }
        fragment.mediaController.registerCallback(fragment.sessionCallback);
        fragment.getActivity().setSupportMediaController(fragment.mediaController);
        // playbackState must be stored before updatePlaybackState runs, because that method
        // compares against the field rather than its argument.
        fragment.playbackState = fragment.mediaController.getPlaybackState();
        fragment.queue = fragment.mediaController.getQueue();
        fragment.updatePlaybackState(fragment.playbackState);
    }

    @Override
    public void onConnectionSuspended() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnectionSuspended");
        fragment.mediaController.unregisterCallback(fragment.sessionCallback);
        fragment.transportControls = null;
        fragment.mediaController = null;
        fragment.getActivity().setSupportMediaController(null);
    }

    @Override
    public void onConnectionFailed() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnectionFailed");
    }
}
