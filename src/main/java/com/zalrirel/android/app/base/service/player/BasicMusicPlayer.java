/*
 * Wraps one Android MediaPlayer in a state machine. Each public call and each MediaPlayer callback
 * is forwarded to the current MediaState, and the states move the machine by calling setState. The
 * state objects are created once per player and share its fields: mediaPlayer, context,
 * dataSourceId, the error codes and volume. Status changes reach a single PlayerListener through
 * dispatchStatus.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.Context;
import android.media.MediaPlayer;
import com.zalrirel.android.util.Log2;

class BasicMusicPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /* STATES */
    MediaState idleState = new IdleMediaState(this);
    MediaState initializedState = new InitializedState(this);
    MediaState preparingState = new PreparingMediaState(this);
    MediaState preparedState = new PreparedMediaState(this);
    MediaState startedState = new StartedMediaState(this);
    MediaState pausedState = new PausedMediaState(this);
    MediaState stoppedState = new StoppedMediaState(this);
    MediaState completedState = new CompletedMediaState(this);
    MediaState errorState = new ErrorState(this);
    MediaState endState = new EndState(this);

    /**
     * Created in initPlayer, which runs after the state fields are initialised, so it is still
     * null while the state constructors run and they must not use it.
     */
    MediaPlayer mediaPlayer;
    private PlayerListener listener;

    Context context;

    /**
     * Assigned directly rather than through setState, so IdleMediaState.enter does not run for the
     * first state and no IDLE status is sent at construction.
     */
    private MediaState currentState = idleState;

    /** Data source relative fields */
    long dataSourceId = -1;
    int errorWhat = -1;
    int errorExtra = -1;
    float volume = 1.0f;

    public BasicMusicPlayer(Context context) {
        this.context = context;
        initPlayer();
    }

    void dispatchStatus(MediaPlayerStatus status) {
        // Nothing is reported until setListener has been called.
        if (listener != null) {
            listener.onStateChanged(status);
        }
    }

    /**
     * Synchronized like the public operations; the states call it from inside those synchronized
     * methods, and Java locks are re-entrant, so the same thread can take the lock again without
     * blocking.
     */
    synchronized void setState(MediaState state) {
        Log2.infoFiltered("BasicMusicPlayer", "setState(" + state + "), while current state is " + currentState);
        // Setting the state the player is already in does nothing, so exit and enter never run
        // twice for the same state.
        if (currentState != state) {
            currentState.exit();
            currentState = state;
            currentState.enter();
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public synchronized void prepare() {
        currentState.prepare();
    }

    public void setVolume(float volume) {
        // The value is stored before it is forwarded, so it is kept even when the current state
        // ignores it, as ErrorState does.
        this.volume = volume;
        currentState.setVolume(volume);
    }

    public synchronized void setDataSource(long id) {
        currentState.setDataSource(id);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        currentState.start();
    }

    public synchronized void pause() {
        currentState.pause();
    }

    public synchronized void reset() {
        currentState.reset();
    }

    public synchronized void stop() {
        currentState.stop();
    }

    public MediaPlayerStatus getStatus() {
        return currentState.getStatus();
    }

    @Override
    synchronized public void onCompletion(MediaPlayer mp) {
        // Callbacks that come from any MediaPlayer other than the current one are dropped.
        if (mediaPlayer != mp) {
            // ignore
            return;
        }

        currentState.onCompletion();
    }

    @Override
    synchronized public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mediaPlayer != mp) {
            // ignore
            return false;
        }

        currentState.onError(what, extra);
        // Returning true tells the framework the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    synchronized public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != mp) {
            // ignore
            return;
        }

        currentState.onPrepared();
    }
}
