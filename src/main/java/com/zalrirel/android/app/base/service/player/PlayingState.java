/*
 * The MusicPlayer state while playback is wanted. Status reports from the wrapped media player
 * drive it: INITIALIZED announces the song and calls prepare, PREPARED calls start, and completion
 * or error advances the queue. If the cursor is not loaded yet, completion or error sets
 * endReached instead, so onCursorLoaded can advance later. play requests audio focus, starts the
 * cursor load the first time it is needed and plays the requested song id in the meantime. A lost
 * focus leads to the focus-lost or toggle state, and an exhausted queue leads to the empty state.
 */
package com.zalrirel.android.app.base.service.player;

import android.database.Cursor;
import android.media.AudioManager;

/**
 * 运行中的播放器.
 * <p/>
 * 失去音频焦点时降低音量或切换状态; 歌曲播放完成或出错时前进一首歌曲, 已到队列尾则进入空状态.
 */
class PlayingState extends AbstractPlayerState {
    final MusicPlayer musicPlayer;

    PlayingState(MusicPlayer parent) {
        super(parent);
        this.musicPlayer = parent;
    }

    /**
     * 插放当前播放队列指向的歌曲
     */
    private void playCurrent() {
        // After the reset, setDataSource sets off the INITIALIZED and PREPARED reports handled in
        // onStatusChanged, and these prepare and start playback.
        musicPlayer.mediaPlayer.reset();
        musicPlayer.mediaPlayer.setDataSource(musicPlayer.playlist.currentSongId);
    }

    /**
     * 使播放队列前进一首歌曲, 如果成功就播放新歌曲, 如果失败(已到队列尾)就终止播放器.
     */
    private void playNextOrStop() {
        // next returns -1 past the end in ONCE mode, or for an empty or failed cursor, and that
        // leads to the empty state.
        if (musicPlayer.playlist.next() >= 0) {
            playCurrent();
        } else {
            changeState(musicPlayer, musicPlayer.emptyState);
        }
    }

    @Override
    public void prepare() {
        // prepare while playing switches to the paused state.
        changeState(musicPlayer, musicPlayer.pausedState);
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
                changeState(musicPlayer, musicPlayer.focusLostState);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                changeState(musicPlayer, musicPlayer.toggleState);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                musicPlayer.mediaPlayer.setVolume(0.1f);
                break;
        }
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        musicPlayer.playlist.setCursor(cursor);
        // The flag means a song finished or failed before the cursor was ready. The skipped
        // advance runs now, after setCursor has placed position on that song.
        if (musicPlayer.playlist.endReached) {
            musicPlayer.playlist.endReached = false;
            playNextOrStop();
        }
    }

    @Override
    public void onStatusChanged(MediaPlayerStatus status) {
        switch (status) {
            case END:
                break;

            case ERROR:
                // Without a cursor, next would only return the same id, so the advance is deferred
                // until onCursorLoaded.
                if (!musicPlayer.playlist.cursorReady) {
                    musicPlayer.playlist.endReached = true;
                } else {
                    playNextOrStop();
                }
                break;

            case IDLE:
                break;

            case INITIALIZED:
                notifyListener(musicPlayer, ChangeType.SONG);
                // This is where prepare follows from the setDataSource call in playCurrent.
                musicPlayer.mediaPlayer.prepare();
                break;

            case PAUSED:
                break;

            case PLAYBACK_COMPLETED:
                if (!musicPlayer.playlist.cursorReady) {
                    musicPlayer.playlist.endReached = true;
                } else {
                    playNextOrStop();
                }
                break;

            case PREPARED:
                musicPlayer.mediaPlayer.start();
                break;

            case PREPARING:
                break;

            case STARTED:
                break;

            case STOPPED:
                break;
        }
    }

    @Override
    public void onPlayRequest(PlayRequest request) {
        // The media player and the playlist are reset first; the reset clears cursorReady and
        // loading, so play starts a fresh load for the copied request.
        musicPlayer.mediaPlayer.reset();
        musicPlayer.request.copyFrom(request);
        musicPlayer.playlist.reset(musicPlayer);
        play();
    }

    @Override
    public void skipToPrevious() {
        if (musicPlayer.playlist.previous() >= 0) {
            playCurrent();
        } else {
            changeState(musicPlayer, musicPlayer.emptyState);
        }
    }

    @Override
    public void skipToNext() {
        playNextOrStop();
    }

    /**
     * 请求音频焦点并播放当前歌曲; 游标未加载时先加载游标, 并按请求的歌曲 ID 播放.
     */

    @Override
    public void play() {
        notifyListener(musicPlayer, ChangeType.PLAY_STATE);

        // If audio focus is refused, nothing is played and the player goes to the empty state.
        if (!musicPlayer.requestAudioFocus()) {
            // 激活播放器的失败,回空闲等待状态.
            changeState(musicPlayer, musicPlayer.emptyState);
        } else {
            musicPlayer.registerMediaButton();

            // This is the first play after a queue reset. The load starts, and the requested song
            // plays straight away; its id also lets setCursor find its position once the load
            // finishes.
            if (!musicPlayer.playlist.cursorReady && !musicPlayer.playlist.loading) {
                // 加载游标, 等待数据准备好之后, 使用
                musicPlayer.loadSongs();
                // 通过预设的到ID,设置当前播放歌曲的内容,用来方便查找游标记录
                musicPlayer.playlist.currentSongId = musicPlayer.request.songId;
                playCurrent();
            } else {
                // A paused media player is resumed in place; in any other status the current song
                // is loaded again from the start.
                if (musicPlayer.mediaPlayer.getStatus() == MediaPlayerStatus.PAUSED) {
                    musicPlayer.mediaPlayer.start();
                } else {
                    playCurrent();
                }
            }
        }
    }
}
