/*
 * Turns the user's moves of the fragment's volume SeekBar into music stream volume changes.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.widget.SeekBar;

class MusicPlayVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayFragment fragment;

    MusicPlayVolumeSeekListener(MusicPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags set the volume while moving. Progress set by updateSeekBar has fromUser
        // false and is ignored here.
        if (fromUser) {
            fragment.setVolume(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sets the final position once more on release, whatever fromUser was during the drag.
        fragment.setVolume(seekBar.getProgress());
    }
}
