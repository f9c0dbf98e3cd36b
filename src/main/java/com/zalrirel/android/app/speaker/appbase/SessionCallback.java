/*
 * Forwards media controller updates to MusicPlayFragment. It stores each new playback state or
 * queue in the fragment's fields, then calls updatePlaybackState to reselect the current item and
 * refresh the views. It is registered on connect and unregistered on suspension and on stop.
 * Session destruction is only logged.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.support.v4.media.session.PlaybackStateCompat;

import com.zalrirel.android.util.Log2;

import java.util.List;

class SessionCallback extends android.support.v4.media.session.MediaControllerCompat.Callback {

    final MusicPlayFragment fragment;

    SessionCallback(MusicPlayFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSessionDestroyed() {
        Log2.infoFiltered(MusicPlayFragment.TAG,
                "Session destroyed. Need to fetch a new Media Session");
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onPlaybackStateChanged " + state);
        if (state != null) {
            Log2.infoFiltered(MusicPlayFragment.TAG, "Received playback state change to state " + state.getState());
            // Stored before the call, because updatePlaybackState reads the field.
            fragment.playbackState = state;
            fragment.updatePlaybackState(state);
        }
    }

    @Override
    public void onQueueChanged(List queue) {
        Log2.infoFiltered(MusicPlayFragment.TAG, "onQueueChanged " + queue);
        fragment.queue = queue;
        // Passes the stored state, so if there is no state yet the new queue is kept but nothing
        // refreshes.
        fragment.updatePlaybackState(fragment.playbackState);
    }
}
