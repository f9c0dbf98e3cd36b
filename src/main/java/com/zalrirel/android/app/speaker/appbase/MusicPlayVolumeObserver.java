/*
 * Watches settings changes for MusicPlayFragment. On each change it re-reads the music volume and
 * moves the fragment's seek bar to match.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.database.ContentObserver;
import android.os.Handler;

class MusicPlayVolumeObserver extends ContentObserver {

    final MusicPlayFragment fragment;

    MusicPlayVolumeObserver(MusicPlayFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        fragment.refreshVolume();
        fragment.updateSeekBar(fragment.getView());
    }
}
