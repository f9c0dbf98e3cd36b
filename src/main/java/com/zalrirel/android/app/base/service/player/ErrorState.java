/*
 * Holds a player after a framework error. Entering this state, and every later error, sends an
 * ERROR status to the listener, and volume changes are ignored. Reset and stop are inherited, so
 * only they move the player on to the idle or end state.
 */
package com.zalrirel.android.app.base.service.player;

import com.zalrirel.android.util.Log2;

class ErrorState extends AbstractState {
    final BasicMusicPlayer basicPlayer;

    ErrorState(BasicMusicPlayer basicPlayer) {
        super(basicPlayer);
        this.basicPlayer = basicPlayer;
    }

    @Override
    public void setVolume(float volume) {
        /** Do nothing */
    }

    @Override
    public void onError(int what, int extra) {
        // A repeated error cannot be reported by setState, because switching to the same state
        // does nothing, so the new codes are stored and dispatched here directly.
        basicPlayer.errorWhat = what;
        basicPlayer.errorExtra = extra;
        basicPlayer.dispatchStatus(getStatus());
    }

    @Override
    public void enter() {
        Log2.infoFiltered("BasicMusicPlayer", "ErrorState.enter()");
        basicPlayer.dispatchStatus(getStatus());
    }

    @Override
    public void exit() {
        /* Do nothing */
    }

    @Override
    public MediaPlayerStatus getStatus() {
        return MediaPlayerStatus.ERROR;
    }
}
