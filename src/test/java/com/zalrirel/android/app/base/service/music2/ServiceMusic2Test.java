package com.zalrirel.android.app.base.service.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalrirel.android.app.base.service.player.FavoriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        MusicLibrary.install(app, 1000);
        service = Robolectric.buildService(ServiceMusic2.class).create().get();
        controls = new MediaSessionCallback(service);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlaybackStateCompat state() throws Exception {
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object sessionImpl = impl.get(service.session);
        Field state = sessionImpl.getClass().getDeclaredField("mPlaybackState");
        state.setAccessible(true);
        return (PlaybackStateCompat) state.get(sessionImpl);
    }

    private String action(String name) throws Exception {
        for (PlaybackStateCompat.CustomAction action : state().getCustomActions()) {
            if (action.getAction().equals(name)) {
                return action.getName().toString();
            }
        }
        return null;
    }

    /** Loads the library, as browsing does, then plays mediaId until PLAYING. */
    private void play(String mediaId) {
        service.musicProvider.retrieveMedia(success -> { });
        controls.onPlayFromMediaId(mediaId, null);
        idle();
    }

    private String current() {
        return service.getCurrentPlayingMusic().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private static List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            titles.add(item.getDescription().getTitle() + (item.isPlayable() ? "" : "/"));
        }
        return titles;
    }

    @Test
    public void browsesTheLibraryThroughAMediaBrowser() {
        FavoriteStore.toggleFavorite(app, 13);
        ComponentName component = new ComponentName(app, ServiceMusic2.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        final MediaBrowserCompat browser = new MediaBrowserCompat(app, component,
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        idle();
        final List<List<MediaBrowserCompat.MediaItem>> lists = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback collect = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                lists.add(children);
            }
        };
        for (String id : new String[]{browser.getRoot(), "__ALL__", "__FAVORITE__", "__BY_ARTIST__", "__BY_ALBUM__"}) {
            browser.subscribe(id, collect);
            idle();
        }
        browser.subscribe(lists.get(3).get(0).getMediaId(), collect);
        browser.subscribe(lists.get(4).get(1).getMediaId(), collect);
        idle();

        List<String> root = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : lists.get(0)) {
            root.add(item.getMediaId());
        }
        assertEquals("[__FAVORITE__, __BY_ARTIST__, __ALL__, __BY_ALBUM__]", root.toString());
        assertEquals("[Blue Sky, Night Drive, Rain]", titles(lists.get(1)).toString());
        MediaBrowserCompat.MediaItem song = lists.get(1).get(0);
        assertEquals("Ann", song.getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("Morning", song.getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals("[Night Drive]", titles(lists.get(2)).toString());
        assertEquals("[Ann/, Bob/]", titles(lists.get(3)).toString());
        assertEquals("[Morning/, Late/]", titles(lists.get(4)).toString());
        assertEquals("Ann", lists.get(4).get(0).getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("[Blue Sky, Rain]", titles(lists.get(5)).toString());
        assertEquals("[Night Drive]", titles(lists.get(6)).toString());
        assertTrue(lists.get(6).get(0).getMediaId().startsWith("__BY_ALBUM__"));
    }

    @Test
    public void playsFromAMediaIdAndFollowsTheTransportControls() throws Exception {
        play("__BY_ARTIST__/1|12");
        assertEquals(2, service.playingQueue.size());
        assertEquals(1, service.currentIndexOnQueue);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        assertEquals(1, state().getActiveQueueItemId());
        assertEquals("Rain", current());
        assertEquals("Morning", service.playingQueue.get(1).getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM));

        controls.onPause();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        controls.onPlay();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        controls.onSkipToPrevious();
        idle();
        assertEquals("Blue Sky", current());
        assertEquals(0, state().getActiveQueueItemId());
        controls.onStop();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());
    }

    @Test
    public void favouriteAndLoopActionsToggleAndCycle() throws Exception {
        play("__ALL__|13");
        assertEquals("false", action("CMD_FAVORITE"));
        controls.onCustomAction("CMD_FAVORITE", null);
        assertEquals("true", action("CMD_FAVORITE"));
        assertEquals("Night Drive", service.musicProvider.getFavoriteMusics().get(0)
                .getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        controls.onCustomAction("CMD_FAVORITE", null);
        assertEquals("false", action("CMD_FAVORITE"));
        assertTrue(service.musicProvider.getFavoriteMusics().isEmpty());

        List<String> modes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            controls.onCustomAction("CMD_LOOP_METHOD", null);
            modes.add(action("CMD_LOOP_METHOD"));
        }
        assertEquals("[ALWAYS, CURRENT_SONG, RANDOM, ONCE]", modes.toString());
    }

    @Test
    public void pausesWhenNoisyStopsOnA2dpLossAndLaterStopsItself() throws Exception {
        play("__ALL__|11");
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
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());

        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void focusLossPausesAndFocusGainResumes() throws Exception {
        play("__ALL__|11");
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    @Test
    public void unknownMediaIdPlaysNothing() throws Exception {
        play("__ALL__|99");
        assertEquals(PlaybackStateCompat.STATE_NONE, state().getState());
        play("__NOWHERE__|11");
        assertNull(service.playingQueue);
        assertEquals(PlaybackStateCompat.STATE_NONE, state().getState());
    }

    @Test
    public void onceStopsAtBothEndsOfTheQueue() throws Exception {
        play("__ALL__|12");
        controls.onSkipToNext();
        idle();
        assertEquals("Rain", current());
        play("__ALL__|11");
        controls.onSkipToPrevious();
        idle();
        assertEquals("Blue Sky", current());

        play("__ALL__|12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, service.currentIndexOnQueue);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());
        play("__ALL__|12");
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        assertEquals(0, service.playback.getCurrentPosition());
    }

    @Test
    public void alwaysWrapsAroundTheQueue() throws Exception {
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
        assertEquals("Night Drive", current());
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
