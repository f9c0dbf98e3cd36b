/*
 * The MusicPlayer state while playback is paused; it moves to other states through changeState.
 * prepare switches to the playing state. A skip moves the playlist and resets the media player
 * before switching to the playing state, or switches to the empty state when there is no song in
 * that direction. play pauses a started media player and resets it otherwise. Audio focus changes
 * only adjust the volume.
 */
package com.zalrirel.android.app.base.service.player;

import android.media.AudioManager;

/**
 * 暂停中的播放器.
 * <p/>
 */
class PausedState extends AbstractPlayerState {
    final MusicPlayer musicPlayer;

    PausedState(MusicPlayer parent) {
        super(parent);
        this.musicPlayer = parent;
    }

    @Override
    public void prepare() {
        changeState(musicPlayer, musicPlayer.playingState);
    }

    @Override
    public void release() {
        /* Do nothing */
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // While paused, a full or transient loss of focus needs no action. Ducking sets the volume
        // to 0.1 and regaining focus sets it to 1.0, replacing any volume set earlier.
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

    /**
     * 倒回前一首歌曲.<p/>
     * 如果成功, 重设播放器并进入播放状态;<br/>
     * 若无法获取相应歌曲, 进入空状态.
     */
    @Override
    public void skipToPrevious() {
        // previous returns -1 when there is no earlier song; for example, in ONCE mode at position
        // 0 this leads to the empty state. Before the cursor is ready it returns currentSongId,
        // which is -1000 after a reset, so that case also leads to the empty state.
        if (musicPlayer.playlist.previous() >= 0) {
            musicPlayer.mediaPlayer.reset();
            changeState(musicPlayer, musicPlayer.playingState);
        } else {
            changeState(musicPlayer, musicPlayer.emptyState);
        }
    }

    /**
     * Skips forward to the next song. The behavior is similar to {@link #skipToPrevious()}, read its description for
     * more information.
     */
    @Override
    public void skipToNext() {
        if (musicPlayer.playlist.next() >= 0) {
            musicPlayer.mediaPlayer.reset();
            changeState(musicPlayer, musicPlayer.playingState);
        } else {
            changeState(musicPlayer, musicPlayer.emptyState);
        }
    }

    /**
     * Pauses the media player if it is playing, otherwise resets it.
     */
    @Override
    public void play() {
        // The listener is notified before the media player is touched, whichever branch runs
        // below.
        notifyListener(musicPlayer, ChangeType.PLAY_STATE);

        switch (musicPlayer.mediaPlayer.getStatus()) {
            case STARTED:
                musicPlayer.mediaPlayer.pause();
                break;

            default:
                musicPlayer.mediaPlayer.reset();
                break;
        }
    }
}
