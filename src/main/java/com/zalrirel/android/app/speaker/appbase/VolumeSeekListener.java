/*
 * Writes the seek bar position to the music stream only when the user lets go, so dragging doesn't
 * change the volume on each step.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DeviceFragment fragment;

    VolumeSeekListener(DeviceFragment deviceFragment) {
        fragment = deviceFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.setVolume(seekBar.getProgress());
    }
}
