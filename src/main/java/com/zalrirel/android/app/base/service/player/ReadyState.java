/*
 * A MusicPlayer state that waits to start. prepare moves the playlist to its first song and
 * switches to the playing state. play notifies the listener and resets the media player. Audio
 * focus changes only adjust the volume.
 */
package com.zalrirel.android.app.base.service.player;

import android.media.AudioManager;

class ReadyState extends AbstractPlayerState {
    final MusicPlayer musicPlayer;

    ReadyState(MusicPlayer parent) {
        super(parent);
        this.musicPlayer = parent;
    }

    @Override
    public void prepare() {
        // rewind does nothing until a cursor is loaded, so the playing state may then use whatever
        // currentSongId already holds.
        musicPlayer.playlist.rewind();
        changeState(musicPlayer, musicPlayer.playingState);
    }

    @Override
    public void release() {
        /* Do nothing */
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                musicPlayer.mediaPlayer.setVolume(1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                musicPlayer.mediaPlayer.setVolume(0.1f);
                break;
        }
    }

    @Override
    public void play() {
        notifyListener(musicPlayer, ChangeType.PLAY_STATE);

        // The listener hears of a play-state change, but this only resets the media player and
        // does not switch state.
        musicPlayer.mediaPlayer.reset();
    }
}
