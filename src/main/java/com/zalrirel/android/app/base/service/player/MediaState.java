package com.zalrirel.android.app.base.service.player;

/**
 * State of {@link BasicMusicPlayer}: each player call goes to the current state, and enter/exit run
 * when {@link BasicMusicPlayer#setState} swaps states.
 */
interface MediaState {

    void prepare();

    void setVolume(float volume);

    void onPrepared();

    void onCompletion();

    void onError(int what, int extra);

    void setDataSource(long id);

    void start();

    void pause();

    void reset();

    void stop();

    void enter();

    void exit();

    MediaPlayerStatus getStatus();
}
