package com.zalrirel.android.app.base.service.player;

/**
 * State reached by stop, which releases the framework player and its wake lock. Later errors and
 * stop calls are ignored.
 */
class EndState extends AbstractState {
    final BasicMusicPlayer basicPlayer;

    EndState(BasicMusicPlayer basicPlayer) {
        super(basicPlayer);
        this.basicPlayer = basicPlayer;
    }


    @Override
    public void onError(int what, int extra) {
        /** Do nothing */
    }

    @Override
    public void stop() {
        /** Do nothing */
    }

    @Override
    public void enter() {
        basicPlayer.mediaPlayer.release();
        // Reports END once on entry.
        basicPlayer.dispatchStatus(getStatus());
    }

    @Override
    public void exit() {
        /* Do nothing */
    }

    @Override
    public MediaPlayerStatus getStatus() {
        return MediaPlayerStatus.END;
    }
}
