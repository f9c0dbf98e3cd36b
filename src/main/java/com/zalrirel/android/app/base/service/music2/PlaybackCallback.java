/*
 * Events that MusicPlayback reports: track end, a PlaybackStateCompat state change, and error
 * text.
 */
package com.zalrirel.android.app.base.service.music2;

interface PlaybackCallback {
    void onPlaybackComplete();

    void onStateChanged(int state);

    void onPlaybackError(String error);
}
