package com.zalrirel.android.app.speaker.appbase;

import android.os.RemoteException;

import com.zalrirel.android.util.Log2;

/**
 * Fills the fragment's controller fields on connection and clears them on suspension.
 */
class ConnectionCallback extends android.support.v4.media.h {

    final MusicPlayFragment fragment;

    ConnectionCallback(MusicPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnected: session token "
                + fragment.mediaBrowser.c());

        try {
            fragment.mediaController = new android.support.v4.media.session.g(
                    fragment.n(), fragment.mediaBrowser.c());
            fragment.transportControls = fragment.mediaController.a();
        } catch (RemoteException e) {
            Log2.error(MusicPlayFragment.TAG, e.getMessage(), e);
        }
        fragment.mediaController.a(fragment.sessionCallback);
        fragment.n().a(fragment.mediaController);
        // Seeds the state and the queue, so the screen is drawn without waiting for a session
        // callback.
        fragment.playbackState = fragment.mediaController.b();
        fragment.queue = fragment.mediaController.d();
        fragment.updatePlaybackState(fragment.playbackState);
    }

    @Override
    public void b() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnectionSuspended");
        // Afterwards transportControls is null, so play, pause, skip, loop and favorite taps do
        // nothing until the next connection.
        fragment.mediaController.b(fragment.sessionCallback);
        fragment.transportControls = null;
        fragment.mediaController = null;
        fragment.n().a((android.support.v4.media.session.g) null);
    }

    @Override
    public void c() {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onConnectionFailed");
    }
}
