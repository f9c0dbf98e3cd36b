/*
 * Holds a player that has a song id but is not yet prepared. Entering this state sets a partial
 * wake lock and the music stream, loads the song from the MediaStore external audio URI built from
 * dataSourceId, and then reports INITIALIZED. If the data source cannot be set, the player moves
 * to the error state instead. Calling prepare moves it to the preparing state.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.ContentUris;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import com.zalrirel.android.util.Log2;

/**
 * InitializedState means that player is initialized with data source, but not prepared yet.
 */
class InitializedState extends AbstractState {
    final BasicMusicPlayer basicPlayer;

    InitializedState(BasicMusicPlayer basicPlayer) {
        super(basicPlayer);
        this.basicPlayer = basicPlayer;
    }

    @Override
    public void prepare() {
        Log2.infoFiltered("BasicMusicPlayer", "InitializedState.prepare()");
        basicPlayer.setState(basicPlayer.preparingState);
    }

    @Override
    public void enter() {
        Log2.infoFiltered("BasicMusicPlayer", "InitializedState.enter()");
        basicPlayer.mediaPlayer.setWakeMode(basicPlayer.context, PowerManager.PARTIAL_WAKE_LOCK);

        // The id is appended as the last path segment; for example, dataSourceId 42 gives the
        // external audio content URI followed by "/42".
        Uri songUri =
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        basicPlayer.dataSourceId);
        basicPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            basicPlayer.mediaPlayer.setDataSource(basicPlayer.context, songUri);
            basicPlayer.dispatchStatus(getStatus());
        } catch (Exception e) {
            Log2.error("BasicMusicPlayer", "song id is " + basicPlayer.dataSourceId, e);
            // This runs inside enter, so the inherited onError makes a nested setState call: the
            // outer call has already made this the current state, and the nested call then exits
            // it and enters the error state. INITIALIZED is never sent in this case.
            onError(1000000, -1);
        }
    }

    @Override
    public void exit() {
        /* Do nothing */
    }

    @Override
    public MediaPlayerStatus getStatus() {
        return MediaPlayerStatus.INITIALIZED;
    }
}
