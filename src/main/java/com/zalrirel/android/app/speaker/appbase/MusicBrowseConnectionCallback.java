/*
 * Follows the connection of the owning MusicBrowseFragment's media browser. On connect it
 * subscribes the fragment's browseCallback to its mediaId and installs a MediaControllerCompat
 * built from the session token on the activity, which the fragment later uses to start playback.
 * On suspension it removes that controller; failure is only logged.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.zalrirel.android.util.Log2;

class MusicBrowseConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    final MusicBrowseFragment owner;

    MusicBrowseConnectionCallback(MusicBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        Log2.infoFiltered("FragmentMusicBrowse", "onConnected: session token " + owner.mediaBrowser.getSessionToken());

        owner.mediaBrowser.subscribe(owner.mediaId, owner.browseCallback);
        try {
            // If building the controller throws RemoteException, it is logged and no controller is
            // installed, though the subscription made above stays.
            owner.getActivity().setSupportMediaController(new MediaControllerCompat(owner.getActivity(), owner.mediaBrowser.getSessionToken()));
        } catch (RemoteException e) {
            Log2.infoFiltered("FragmentMusicBrowse", e.getMessage(), e);
        }
    }

    @Override
    public void onConnectionSuspended() {
        Log2.infoFiltered("FragmentMusicBrowse", "onConnectionSuspended()");
        // Clearing the controller keeps the activity from holding one for a session that is no
        // longer connected.
        owner.getActivity().setSupportMediaController(null);
    }

    @Override
    public void onConnectionFailed() {
        Log2.infoFiltered("FragmentMusicBrowse", "onConnectionFailed()");
    }
}
