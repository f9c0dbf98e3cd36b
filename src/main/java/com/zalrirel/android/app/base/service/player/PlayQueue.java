/*
 * A play queue over a MediaStore audio cursor. It keeps the cursor, the current index and the
 * current song id, and moves through them according to the loop mode. next and previous return the
 * new song id; they return -1 when there is none, or the unchanged currentSongId while the cursor
 * is not ready. setCursor finds currentSongId in a newly loaded cursor so that the position
 * follows the song, and reset closes the loader and cursor and restores the unset value -1000 for
 * both the id and the position.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;
import com.zalrirel.android.util.Log2;

import java.util.Random;

class PlayQueue {
    /**
     * Current playing position.
     */
    public int position;
    /**
     * Volatile, so a value written on one thread is seen by others; -1000 means no song has been
     * chosen.
     */
    public volatile long currentSongId;
    public Cursor cursor;
    public CursorLoader loader;
    public boolean cursorReady;
    public boolean loading;
    public boolean endReached;
    public volatile PlaybackMode loopMethod;
    final MusicPlayer owner;

    PlayQueue(MusicPlayer owner) {
        this.owner = owner;

        loopMethod = PlaybackMode.ONCE;
        currentSongId = -1000;
        // -1000 is kept apart from -1: setCursor turns a position still at -1000 into -1 when the
        // current song is not in the cursor.
        position = -1000; //非法值
    }

    /**
     * 跳转到下一首
     *
     * @return 下一首歌曲 ID, 如果无歌曲(队列为空或已到队列尾)返回 -1; 若游标未准备好, 返回 {@link #currentSongId}
     */
    public long next() {
        long songId = -1;
        // Before a cursor has arrived the position cannot move, so the current id is returned; a
        // caller can keep playing the requested song.
        if (!cursorReady) {
            songId = currentSongId;
        } else if (cursor == null) {
            switch (loopMethod) {
                case ONCE:
                    break;
                case ALWAYS:
                case CURRENT_SONG:
                case RANDOM:
                    songId = currentSongId;
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {
            switch (loopMethod) {
                case ONCE:
                    // For example, with 5 rows, position 4 does not move and -1 is returned, while
                    // position 2 moves to 3. Position -1 (song not found) moves to 0, the first
                    // row, and songIdAt gives -1 for any index outside the cursor.
                    if (position != cursor.getCount() - 1) {
                        ++position;
                        songId = currentSongId = songIdAt(position);
                    }
                    break;
                case ALWAYS:
                    // The index wraps from the last row to 0; for example, with 5 rows, 4 goes to
                    // 0.
                    if (position == cursor.getCount() - 1) {
                        position = 0;
                    } else {
                        ++position;
                    }
                    songId = currentSongId = songIdAt(position);
                    break;
                case CURRENT_SONG:
                    songId = currentSongId;
                    break;
                case RANDOM:
                    // An empty cursor has no song to pick, so -1 is returned.
                    if (cursor.getCount() > 0) {
                        // nextInt gives an index in [0, count), read from the owner's playlist
                        // cursor; the result may be the song already playing.
                        position = new Random().nextInt(owner.playlist.cursor.getCount());
                        songId = currentSongId = songIdAt(position);
                    }
                    break;
                default:
                    throw new RuntimeException();
            }
        }

        return songId;
    }

    /**
     * 游标准备好之后,将其设置到播放队列
     */
    public void setCursor(Cursor cursor) {
        // The cursor is stored before it is checked, so a null result still replaces the old
        // cursor.
        this.cursor = cursor;
        if (this.cursor == null) {
            Log2.warn("AdvancedMusicPlayer", "fail to query");
        } else if (this.cursor.moveToFirst()) {
            // 更新 position 数据, 因为游标的刷新会影响 position
            int idColumnIndex = this.cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
            // Each row is compared with currentSongId. The loop stops on the first match and
            // leaves the cursor there; with no match it ends after the last row.
            do {
                if (this.cursor.getLong(idColumnIndex) == currentSongId) {
                    position = this.cursor.getPosition();
                    break;
                }
            } while (this.cursor.moveToNext());

            // A position that was never set becomes -1, so next in ONCE or ALWAYS mode starts at
            // row 0 (-1 + 1). If the song is missing but position held an earlier index, that
            // index is kept.
            if (position == -1000) {
                position = -1;
            }
        } else {
            Log2.warn("AdvancedMusicPlayer", "no media on device");
        }
        // Set even for a null or empty cursor, so next and previous stop returning the unchanged
        // id and use the null-cursor or normal branches.
        cursorReady = true;
    }

    /**
     * 重置播放队列, 注销并释放 Loader 和游标
     */
    public void reset(Loader.OnLoadCompleteListener listener) {
        // The listener is unregistered before the load is cancelled, so a result delivered late
        // does not reach it.
        if (loader != null) {
            loader.unregisterListener(listener);
            loader.cancelLoad();
            loader.stopLoading();
            loader = null;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        // These are the same unset values the constructor sets; a new cursor will then leave
        // position at -1 unless the song id is set first.
        currentSongId = -1000;
        position = -1000;

        loading = false;
        cursorReady = false;
        endReached = false;
    }

    /**
     * 根据播放模式后退一首歌曲
     */
    public long previous() {
        long songId = -1;
        if (!cursorReady) {
            songId = currentSongId;
        } else if (cursor == null) {//empty cursor
            switch (loopMethod) {
                case ONCE:
                    break;
                case ALWAYS:
                case CURRENT_SONG:
                case RANDOM:
                    songId = currentSongId;
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {//normal
            switch (loopMethod) {
                case ONCE:
                    // ONCE stops at the first row: position 0, or -1, returns -1 and does not
                    // move.
                    if (position > 0) {
                        --position;
                        songId = currentSongId = songIdAt(position);
                    }
                    break;
                case ALWAYS:
                    // The index wraps from 0 to the last row; for example, with 5 rows, 0 goes to
                    // 4.
                    if (position == 0) {
                        position = cursor.getCount() - 1;
                    } else {
                        --position;
                    }
                    songId = currentSongId = songIdAt(position);
                    break;
                case CURRENT_SONG:
                    songId = currentSongId;
                    break;
                case RANDOM:
                    // An empty cursor has no song to pick, so -1 is returned.
                    if (cursor.getCount() > 0) {
                        position = new Random().nextInt(owner.playlist.cursor.getCount());
                        songId = currentSongId = songIdAt(position);
                    }
                    break;
                default:
                    throw new RuntimeException();
            }
        }

        return songId;
    }

    /**
     * 跳转到第一首
     */
    public void rewind() {
        // Does nothing until a non-null cursor is loaded. With an empty cursor, currentSongId
        // becomes -1.
        if (cursorReady && cursor != null) {
            position = 0;
            currentSongId = songIdAt(position);
        }
    }

    /**
     * 返回游标中指定位置的歌曲 ID, 位置无效时返回 -1
     */
    private long songIdAt(int position) {
        long songId = -1;
        // moveToPosition fails for negative or too-large indexes, which gives -1. On success it
        // also moves the shared cursor to that row.
        if (owner.playlist.cursor.moveToPosition(position)) {
            int idColumnIndex = owner.playlist.cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
            songId = owner.playlist.cursor.getLong(idColumnIndex);
        }
        return songId;
    }
}
