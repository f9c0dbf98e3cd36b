/*
 * Kinds of change reported to player listeners: the song, the loop mode, or the play or pause
 * state.
 */
package com.zalrirel.android.app.base.service.player;

public enum ChangeType {
    /**
     * 歌曲改变
     */
    SONG,
    /**
     * 播放模式改变
     */
    LOOP_METHOD,

    /**
     * 播放状态(包括播放或是暂停)改变
     */
    PLAY_STATE;
}
