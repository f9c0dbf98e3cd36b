package com.zalrirel.android.app.base.service.player;

import android.database.Cursor;

/**
 * State of {@link MusicPlayer}.
 */
interface PlayerState {

    /**
     * In the shown states, prepare switches ready to playing, playing to paused, and paused to
     * playing.
     */
    void prepare();

    void release();


    /**
     * 当音频焦点发生改变时, 处理相应的逻辑.
     */
    void onAudioFocusChange(int focusChange);

    void onCursorLoaded(Cursor cursor);

    void onStatusChanged(MediaPlayerStatus status);

    /**
     * 配置新的播放请求 {@link PlayRequest}, 并加载音频文件.
     */
    void onPlayRequest(PlayRequest request);

    /**
     * 跳转到前一首
     */
    void skipToPrevious();

    /**
     * 跳转到下一首
     */
    void skipToNext();

    void reset();

    /**
     * Plays or pause the current song.
     */
    void play();
}
