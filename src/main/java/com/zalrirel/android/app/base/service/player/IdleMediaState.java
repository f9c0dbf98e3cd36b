package com.zalrirel.android.app.base.service.player;

import com.zalrirel.android.util.Log2;

/**
 * The "Idle" state of player means that player is not initialized. That is, there is no data source set, and it
 * requires the client to call {@link #setDataSource(long)} with a valid data source.
 */
class IdleMediaState extends AbstractState {
    final BasicMusicPlayer basicPlayer;

    IdleMediaState(BasicMusicPlayer basicPlayer) {
        super(basicPlayer);
        this.basicPlayer = basicPlayer;
    }

    /**
     * Only this state accepts a source. The ID is stored before the state change because
     * InitializedState.enter reads it.
     */
    @Override
    public void setDataSource(long id) {
        Log2.infoFiltered("BasicMusicPlayer", "IdleState.setDataSource(" + id + ")");
        basicPlayer.dataSourceId = id;
        basicPlayer.setState(basicPlayer.initializedState);
    }

    /**
     * A reset while idle does nothing, so the framework player is not reset twice.
     */
    @Override
    public void reset() {
        /** Do nothing */
    }

    @Override
    public void enter() {
        Log2.infoFiltered("BasicMusicPlayer", "IdleState.enter()");
        // Entering idle clears the ID and resets the framework player so that a new source can be
        // set.
        basicPlayer.dataSourceId = -1;
        basicPlayer.mediaPlayer.reset();
        basicPlayer.dispatchStatus(getStatus());
    }

    @Override
    public void exit() {
        /* Do nothing */
    }

    @Override
    public MediaPlayerStatus getStatus() {
        return MediaPlayerStatus.IDLE;
    }
}
