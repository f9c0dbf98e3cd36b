/*
 * Plays one track at a time from the external audio MediaStore with a MediaPlayer. It keeps audio
 * focus, the noisy-audio receiver and a PlaybackStateCompat state in step, and reports through a
 * PlaybackCallback. playMedia either resumes a paused player in place or resets it, sets the track
 * URI and prepares it asynchronously. onPrepared and focus changes both run
 * configMediaPlayerState, which starts the player, or seeks first and lets onSeekComplete start
 * it. pause keeps the player and stop releases it; both give up focus and the receiver, and
 * seekPosition carries the resume point across them.
 */
package com.zalrirel.android.app.base.service.music2;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.zalrirel.android.util.Log2;

import java.io.IOException;

public class MusicPlayback implements AudioManager.OnAudioFocusChangeListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = "Playback";
    final ServiceMusic2 service;
    /**
     * Holds a PlaybackStateCompat code; it starts at 0, STATE_NONE, until the first play, pause or
     * stop.
     */
    private int state;
    /**
     * Position in milliseconds to resume from. It is kept after the player is released so
     * getCurrentPosition can still answer, and it is reset to 0 when a different media ID is
     * played or a track plays to its end.
     */
    private volatile int seekPosition;
    private int audioFocus = AUDIO_NO_FOCUS;
    private PlaybackCallback callback;
    private MediaPlayer mediaPlayer;
    private MusicProvider provider;
    private AudioManager audioManager;
    private volatile String currentMediaId;
    /**
     * Focus levels: none, lost but allowed to play quietly, and held.
     */
    private static final int AUDIO_NO_FOCUS = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED  = 2;
    /**
     * Set by playMedia, and by a non-ducking focus loss while playing. configMediaPlayerState uses
     * it up to start the player once focus allows, and isPlaying counts it as playing.
     */
    private boolean playOnReady;
    private IntentFilter noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private BroadcastReceiver noisyReceiver = new BecomingNoisyReceiver(this);
    /**
     * Stops the receiver from being registered twice or unregistered while not registered;
     * unregisterReceiver throws in that case.
     */
    private volatile boolean registered;

    public MusicPlayback(ServiceMusic2 service, MusicProvider provider) {
        this.service = service;
        this.provider = provider;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    public void reset() {

    }

    /**
     * Overwrites the state without notifying the callback.
     */
    public void setPlaybackState(int newState) {
        state=newState;
    }

    private void relaxResources(boolean releaseMediaPlayer) {
        Log2.info(TAG, "relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);
        // Always leaves the foreground and removes the notification, even when the player is kept.
        service.stopForeground(true);

        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    private void tryToGetAudioFocus() {
        Log2.info(TAG, "tryToGetAudioFocus");
        // If the request is denied, focus stays as it was; configMediaPlayerState then won't start
        // the player, and playOnReady stays set.
        if (audioFocus != AUDIO_FOCUSED) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        Log2.info(TAG, "giveUpAudioFocus");
        // Focus is marked lost only if the system grants the abandon request.
        if (audioFocus == AUDIO_FOCUSED && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AUDIO_NO_FOCUS;
        }
    }

    private void configMediaPlayerState() {
        Log2.info(TAG, "configMediaPlayerState. mAudioFocus=" + audioFocus);
        // A playing track is paused, but playOnReady is not touched, so a later focus gain can
        // resume it.
        if (audioFocus == AUDIO_NO_FOCUS) {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else {
            if (audioFocus == AUDIO_NO_FOCUS_CAN_DUCK) {
                mediaPlayer.setVolume(VOLUME_DUCK, VOLUME_DUCK);
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
                }
            }
            // Example: a new track has seekPosition 0 and the prepared player is at 0, so it
            // starts at once as PLAYING. Resuming at 42000 ms on a fresh player seeks first and
            // marks BUFFERING, and onSeekComplete then starts it.
            if (playOnReady) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    Log2.info(TAG, "configMediaPlayerState startMediaPlayer. seeking to " + seekPosition);
                    if (seekPosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        state = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(seekPosition);
                        state = PlaybackStateCompat.STATE_BUFFERING;
                    }
                }
                // Cleared even when the player is missing or already playing, so one request
                // starts playback at most once.
                playOnReady = false;
            }
        }

        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    private void createMediaPlayerIfNeeded() {
        Log2.info(TAG, "createMediaPlayerIfNeeded. needed? " + (mediaPlayer == null));
        // A new player gets a partial wake lock and sends all four events here. A reused one is
        // reset to idle so that setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(service.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    private void registerNoisyReceiver() {
        if (!registered) {
            service.registerReceiver(noisyReceiver, noisyIntentFilter);
            registered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (registered) {
            service.unregisterReceiver(noisyReceiver);
            registered = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log2.info(TAG, "onAudioFocusChange. focusChange=" + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocus = AUDIO_FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            audioFocus = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS;

            // A ducking loss keeps playing at reduced volume, so only other losses set the resume
            // flag. pause in its PLAYING branch leaves the flag set for the next gain.
            if (state == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
                playOnReady = true;
            }
        } else {
            Log2.error(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
        }

        configMediaPlayerState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log2.info(TAG, "onCompletion from MediaPlayer");
        // A finished track starts from the beginning if it is played again.
        seekPosition = 0;
        if (callback != null) {
            callback.onPlaybackComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log2.error(TAG, "Media player error: what=" + what + ", extra=" + extra);
        if (callback != null) {
            callback.onPlaybackError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true marks the error as handled, so MediaPlayer doesn't also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log2.info(TAG, "onPrepared from MediaPlayer");
        configMediaPlayerState();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log2.info(TAG, "onSeekComplete from MediaPlayer:" + mp.getCurrentPosition());
        // Records where the player actually landed, so the next configMediaPlayerState comparison
        // sees no gap.
        seekPosition = mp.getCurrentPosition();
        // BUFFERING here means configMediaPlayerState seeked before starting, so the deferred
        // start happens now.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            mediaPlayer.start();
            state = PlaybackStateCompat.STATE_PLAYING;
        }
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    public void playMedia(MediaSessionCompat.QueueItem item) {
        // Set first, so isPlaying reports true during the focus request and preparation.
        playOnReady = true;
        tryToGetAudioFocus();
        registerNoisyReceiver();
        String mediaId=item.getDescription().getMediaId();
        // TextUtils.equals treats two nulls as equal. A new ID drops the saved position; the same
        // ID keeps it for a resume.
        boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
        if (mediaHasChanged) {
            seekPosition = 0;
            currentMediaId = mediaId;
        }

        // A paused player on the same track resumes in place, without being prepared again.
        if (state == PlaybackStateCompat.STATE_PAUSED && !mediaHasChanged && mediaPlayer != null) {
            configMediaPlayerState();
        } else {
            state = PlaybackStateCompat.STATE_STOPPED;
            relaxResources(false); // realease everything except MediaPlayer

            MediaMetadataCompat track =  provider.getMusic(MediaIdHelper.extractMusicIdFromMediaId(item.getDescription().getMediaId()));
            try {
                createMediaPlayerIfNeeded();

                state = PlaybackStateCompat.STATE_BUFFERING;

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The track's media ID must parse as a long, which becomes the row ID appended to
                // the external audio content URI.
                long songId=Long.parseLong(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
                // Use the media ID to find the associated ID of the track.
                Uri trackUri = ContentUris.withAppendedId(
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        songId);

                mediaPlayer.setDataSource(service, trackUri);

                // Starts preparing the media player in the background. When it's done, it will call
                // our OnPreparedListener (that is, the onPrepared() method on this class, since we set
                // the listener to 'this').
                //
                // Until the media player is prepared, we *cannot* call start() on it!
                mediaPlayer.prepareAsync();

                // Listeners see BUFFERING now, and onPrepared reports the next state.
                if (callback != null) {
                    callback.onStateChanged(state);
                }
            } catch (IOException ex) {
                Log2.error(TAG, "Exception playing song", ex);
                if (callback != null) {
                    callback.onPlaybackError(ex.getMessage());
                }
            }
        }
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Listeners hear STOPPED first. A playing track's position is saved before release, so it
     * resumes there; a paused one saved it in pause(), and a completed one keeps 0.
     */
    public void stop(boolean notifyListeners) {
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onStateChanged(state);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        // Give up Audio focus
        giveUpAudioFocus();
        unregisterNoisyReceiver();
        // Relax all resources
        relaxResources(true);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean isLocalPlayback() {
        return true;
    }

    public boolean isPlaying() {
        // Counts a pending start as playing, so the stop handler and the noisy receiver treat a
        // preparing track as active.
        return playOnReady ||(mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public int getCurrentPosition() {
        // After the player is released, returns the position kept in seekPosition.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : seekPosition;
    }

    /**
     * Always ends in PAUSED and unregisters the noisy receiver. Foreground is given up only when
     * the previous state was PLAYING; from any other state a pending play is dropped, so a track
     * still preparing does not start once it is ready.
     */
    public void pause() {
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Saved so configMediaPlayerState can tell whether a resume needs a seek.
                seekPosition = mediaPlayer.getCurrentPosition();
            }
            // while paused, retain the MediaPlayer but give up audio focus
            relaxResources(false);
            giveUpAudioFocus();
        } else {
            // Cancels a pending start, so a track still preparing, or waiting for focus, doesn't
            // start later.
            playOnReady = false;
            giveUpAudioFocus();
        }
        state = PlaybackStateCompat.STATE_PAUSED;

        if (callback != null) {
            callback.onStateChanged(state);
        }
        unregisterNoisyReceiver();

    }

    private static final float VOLUME_NORMAL = 1.0f;
    /**
     * Ducked volume is one fifth of normal on both channels.
     */
    private static final float VOLUME_DUCK = 0.2f;
}
