/*
 * Each test builds a fresh service and control callback in setUp and reaches a playing state
 * through play, which loads the catalogue before asking for a media id. It then steps the main
 * looper by hand: idle runs posted work, and idleFor moves the clock so that one-second songs
 * complete. Results are read from the service's fields and from the playback state pulled out of
 * the session by reflection.
 */
package com.zalrirel.android.app.base.service.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * ServiceMusic2 over the MusicLibrary stand-in, each song lasting one second in ShadowMediaPlayer.
 * Robolectric's framework session does not route a controller's commands to the session, so the
 * tests hand transport controls to the session's MediaSessionCallback as the session would, and
 * read the playback state the service last published on its session.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceMusic2Test {
    private Application app;
    private ServiceMusic2 service;
    private MediaSessionCallback controls;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With 1000 ms songs, idleFor of one second reaches a song's completion.
        MusicLibrary.install(app, 1000);
        service = Robolectric.buildService(ServiceMusic2.class).create().get();
        controls = new MediaSessionCallback(service);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlaybackStateCompat state() throws Exception {
        // Reads the session's private implementation object and its mPlaybackState field, which
        // holds the last state the service set. These are support-library field names; if they
        // differ, the lookup throws NoSuchFieldException.
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object sessionImpl = impl.get(service.session);
        Field state = sessionImpl.getClass().getDeclaredField("mPlaybackState");
        state.setAccessible(true);
        return (PlaybackStateCompat) state.get(sessionImpl);
    }

    /** Loads the library, as browsing does, then plays mediaId until PLAYING. */
    private void play(String mediaId) {
        // The result callback is empty, so a failed load shows up only as a later assertion
        // failing.
        service.musicProvider.retrieveMedia(success -> { });
        controls.onPlayFromMediaId(mediaId, null);
        idle();
    }

    private String current() {
        return service.getCurrentPlayingMusic().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    @Test
    public void playingFromAnArtistQueuesThatArtistsSongsUntilStopped() throws Exception {
        // The id is a browse path and a music id joined by a bar. Artist 1 has songs 11 and 12, so
        // the queue holds two items and song 12 sits at index 1, which is also its active queue
        // item id.
        play("__BY_ARTIST__/1|12");
        assertEquals(2, service.playingQueue.size());
        assertEquals(1, service.currentIndexOnQueue);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        assertEquals(1, state().getActiveQueueItemId());
        assertEquals("Rain", current());
        // The album is read from the queue item's description extras, not from the session
        // metadata.
        assertEquals("Morning", service.playingQueue.get(1).getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM));

        controls.onStop();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());
    }

    @Test
    public void pausesWhenNoisyStopsOnA2dpLossAndLaterStopsItself() throws Exception {
        play("__ALL__|11");
        // Handling this broadcast leads to startService calls. Robolectric only records those, so
        // the loop feeds each recorded intent to onStartCommand to make the pause take effect.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        Intent command;
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(command, 0, 1);
        }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());

        controls.onPlay();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        // An A2DP disconnect stops playback rather than pausing it.
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());

        assertFalse(shadowOf(service).isStoppedBySelf());
        // Right after the stop the service is still running; within 30 seconds of clock time it
        // has called stopSelf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void focusLossPausesAndFocusGainResumes() throws Exception {
        play("__ALL__|11");
        // Takes the listener the service passed with its last focus request and calls it directly,
        // as the system would. Each state is asserted without idle, so the change must take effect
        // synchronously.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    @Test
    public void unknownMediaIdPlaysNothing() throws Exception {
        // Id 99 is not in the library, so nothing starts and the state stays NONE.
        play("__ALL__|99");
        assertEquals(PlaybackStateCompat.STATE_NONE, state().getState());
        // An unknown browse path builds no queue at all. The skips that follow must leave the
        // state NONE rather than fail on the missing queue.
        play("__NOWHERE__|11");
        assertNull(service.playingQueue);
        controls.onSkipToNext();
        controls.onSkipToPrevious();
        assertEquals(PlaybackStateCompat.STATE_NONE, state().getState());
    }

    @Test
    public void pauseWhileTheSongPreparesKeepsItPausedUntilPlay() throws Exception {
        service.musicProvider.retrieveMedia(success -> { });
        controls.onPlayFromMediaId("__ALL__|11", null);
        // The pause arrives before idle, while the song is still being prepared; once preparation
        // finishes, the player must stay paused.
        controls.onPause();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        assertFalse(service.playback.isPlaying());

        controls.onPlay();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    @Test
    public void onceStopsAtBothEndsOfTheQueue() throws Exception {
        // In the all-songs queue, Blue Sky is first and Rain last, as these assertions show.
        // Skipping past either end leaves the same song current.
        play("__ALL__|12");
        controls.onSkipToNext();
        idle();
        assertEquals("Rain", current());
        play("__ALL__|11");
        controls.onSkipToPrevious();
        idle();
        assertEquals("Blue Sky", current());

        play("__ALL__|12");
        // One second is the whole song. At its end the queue returns to index 0, but playback
        // stops instead of going on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, service.currentIndexOnQueue);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());
        play("__ALL__|12");
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        // Playing the same song again after the stop starts it from position 0.
        assertEquals(0, service.playback.getCurrentPosition());
    }

    @Test
    public void alwaysWrapsAroundTheQueue() throws Exception {
        // In this mode the ends of the queue join: next from Rain gives Blue Sky, previous from
        // Blue Sky gives Rain, and Rain's completion after one second starts Blue Sky.
        service.loopMode = LoopMode.ALWAYS;
        play("__ALL__|12");
        controls.onSkipToNext();
        idle();
        assertEquals("Blue Sky", current());
        controls.onSkipToPrevious();
        idle();
        assertEquals("Rain", current());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Blue Sky", current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    @Test
    public void currentSongRepeatsOnCompletionOnly() throws Exception {
        service.loopMode = LoopMode.CURRENT_SONG;
        play("__ALL__|13");
        controls.onSkipToNext();
        // Right after the skip, Night Drive is still the current song.
        assertEquals("Night Drive", current());
        // 300 ms play, then pause and play resume from that point. 300 plus 700 ms reaches the
        // 1000 ms length, and the song restarts at position 0 instead of the queue moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controls.onPause();
        controls.onPlay();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("Night Drive", current());
        assertEquals(0, service.playback.getCurrentPosition());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }
}
