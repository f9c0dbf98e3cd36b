/*
 * Supplies the default behaviour of the BasicMusicPlayer states. Operations that a state does not
 * support throw RuntimeException, while volume, error, reset and stop get common handling that
 * subclasses may override. Each state keeps a reference to its player and changes state only
 * through player.setState, which calls exit on the old state and enter on the new one.
 */
package com.zalrirel.android.app.base.service.player;

import com.zalrirel.android.util.Log2;

/**
 * State of {@link BasicMusicPlayer}. Subclasses should override the public methods.
 */
abstract class AbstractState implements MediaState {
    final BasicMusicPlayer player;

    AbstractState(BasicMusicPlayer player) {
        this.player = player;
    }

    @Override
    public void prepare() {
        // No state change happens, so calling prepare in a state that does not override it fails
        // with an unchecked exception.
        throw new RuntimeException();
    }

    @Override
    public void setVolume(float volume) {
        player.mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int what, int extra) {
        // The codes are stored on the player before the switch, so they are already in place when
        // the error state is entered and reports to the listener.
        player.errorWhat = what;
        player.errorExtra = extra;
        player.setState(player.errorState);
    }

    @Override
    public void setDataSource(long id) {
        throw new RuntimeException();
    }

    @Override
    public void start() {
        throw new RuntimeException();
    }

    @Override
    public void pause() {
        throw new RuntimeException();
    }

    @Override
    public void reset() {
        Log2.infoFiltered("BasicMusicPlayer", "AbstractState.reset()");
        player.setState(player.idleState);
    }

    @Override
    public void stop() {
        player.setState(player.endState);
    }
}
