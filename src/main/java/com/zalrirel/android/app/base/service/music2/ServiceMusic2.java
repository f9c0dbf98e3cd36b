/*
 * Serves the music library to browsers and plays it. onCreate wires a MediaSessionCompat, a
 * MusicProvider and a MusicPlayback together. onLoadChildren answers browse requests, reading the
 * library first when it is not loaded yet. The play, pause and stop handlers share playingQueue
 * and currentIndexOnQueue, which choose the song used for the metadata, for playback and for the
 * published state; updatePlaybackState republishes that state. Pause and stop schedule a delayed
 * message to DelayedStopHandler after STOP_DELAY, and a play request cancels it.
 */
package com.zalrirel.android.app.base.service.music2;

import android.bluetooth.BluetoothA2dp;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zalrirel.android.app.speaker.appbase.R;
import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's music through one media session. The screens browse the library with a
 * MediaBrowserCompat and drive playback through the session's transport controls; the loop mode
 * and the favourite flag of the current song travel as the custom actions CMD_LOOP_METHOD and
 * CMD_FAVORITE, whose names carry the mode and "true"/"false".
 */
public class ServiceMusic2 extends MediaBrowserServiceCompat {

    private static final String TAG = "ServiceMusic2";
    /**
     * onStartCommand acts on this action only when its CMD_NAME extra is CMD_PAUSE.
     */
    static final String ACTION_CMD = "com.example.android.mediabrowserservice.ACTION_CMD";
    static final String CMD_NAME = "CMD_NAME";
    static final String CMD_PAUSE = "CMD_PAUSE";
    static final String CMD_FAVORITE = "CMD_FAVORITE";
    static final String CMD_LOOP_METHOD = "CMD_LOOP_METHOD";
    /**
     * Idle time in milliseconds after which the service stops itself.
     */
    private static final int STOP_DELAY = 30000;

    MediaSessionCompat session;
    List<MediaSessionCompat.QueueItem> playingQueue;
    /**
     * Index into playingQueue. Every use in this class first passes it through isIndexPlayable, so
     * a -1 or stale index plays and reports nothing.
     */
    int currentIndexOnQueue;
    MusicProvider musicProvider;
    MusicPlayback playback;
    /**
     * Starts at ONCE; nextLoopMode steps through LoopMode in declaration order.
     */
    LoopMode loopMode = LoopMode.ONCE;
    boolean serviceStarted;
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    private final BluetoothStateReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        Log2.info(TAG, "onCreate");
        playingQueue = new ArrayList<>();
        musicProvider = new MusicProvider(this);
        session = new MediaSessionCompat(this, TAG);
        // The token must be set before clients connect, so browsers can build a controller for
        // this session.
        setSessionToken(session.getSessionToken());
        session.setCallback(new MediaSessionCallback(this));
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        playback = new MusicPlayback(this, musicProvider);
        // Gives the state read by the updatePlaybackState call below. playback must exist before
        // that call, and the queue is still empty, so clients first see STATE_NONE with no active
        // item.
        playback.setPlaybackState(PlaybackStateCompat.STATE_NONE);
        playback.setCallback(new ServiceCallback(this));
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
        updatePlaybackState(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CMD.equals(intent.getAction())
                && CMD_PAUSE.equals(intent.getStringExtra(CMD_NAME))) {
            handlePauseRequest();
        }
        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above accepts.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log2.info(TAG, "onDestroy");
        // handleStopRequest schedules a delayed stop. Clearing the handler right after drops that
        // message, so it cannot fire once the service is gone.
        handleStopRequest(null);
        delayedStopHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(bluetoothStateReceiver);
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot(MediaIdHelper.MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Otherwise the library is read now, on this thread and under the provider's lock, and the
        // outcome goes to LoadChildrenCallback along with the parent id and the result.
        if (musicProvider.isInitialized()) {
            loadChildren(parentId, result);
        } else {
            musicProvider.retrieveMedia(new LoadChildrenCallback(this, parentId, result));
        }
    }

    /**
     * Artists and albums list one browsable item each, whose children are their songs.
     */
    void loadChildren(String parentId, Result result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        if (MediaIdHelper.MEDIA_ID_BY_ARTIST.equals(parentId)) {
            for (String artistId : musicProvider.getArtists()) {
                // get(0) cannot fail: add creates each list together with its first song. The
                // artist's name is taken from that song.
                MediaMetadataCompat first = musicProvider.getMusicsByArtist(artistId).get(0);
                // Artist 7 becomes the browsable id "__BY_ARTIST__/7", with no '|' leaf.
                items.add(browsable(MediaIdHelper.createMediaId(null, parentId, artistId),
                        first.getString(MediaMetadataCompat.METADATA_KEY_ARTIST), null));
            }
        } else if (MediaIdHelper.MEDIA_ID_BY_ALBUM.equals(parentId)) {
            for (String albumId : musicProvider.getAlbums()) {
                MediaMetadataCompat first = musicProvider.getMusicsByAlbum(albumId).get(0);
                items.add(browsable(MediaIdHelper.createMediaId(null, parentId, albumId),
                        first.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                        first.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)));
            }
        } else {
            // Covers "__ALL__", "__FAVORITE__" and paths such as "__BY_ARTIST__/7". The root and
            // unknown ids give null, and an id with a '|' leaf names a song rather than a folder;
            // both get an empty list.
            List<MediaSessionCompat.QueueItem> songs = QueueHelper.getPlayingQueue(parentId, musicProvider);
            if (songs != null && MediaIdHelper.extractMusicIdFromMediaId(parentId) == null) {
                for (MediaSessionCompat.QueueItem song : songs) {
                    items.add(new MediaBrowserCompat.MediaItem(song.getDescription(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }
            } else {
                Log2.error(TAG, "Skipping unmatched parentMediaId: " + parentId);
            }
        }
        // Reached on every branch, so each request gets an answer, which is empty for unmatched
        // ids.
        result.sendResult(items);
    }

    private static MediaBrowserCompat.MediaItem browsable(String mediaId, String title, String artist) {
        Bundle extras = new Bundle();
        extras.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId).setTitle(title).setExtras(extras).build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    LoopMode nextLoopMode() {
        LoopMode[] modes = LoopMode.values();
        // The modulo wraps the last mode back to the first.
        return modes[(loopMode.ordinal() + 1) % modes.length];
    }

    /**
     * Starts the service so it outlives the screens, and plays the current queue item.
     */
    void handlePlayRequest() {
        Log2.info(TAG, "handlePlayRequest: state=" + playback.getPlaybackState());
        // Cancels a self-stop scheduled by an earlier pause or stop.
        delayedStopHandler.removeCallbacksAndMessages(null);
        if (!serviceStarted) {
            // Makes the service started and not only bound, so it keeps running after browsers
            // unbind.
            startService(new Intent(getApplicationContext(), ServiceMusic2.class));
            serviceStarted = true;
        }
        if (!session.isActive()) {
            session.setActive(true);
        }
        // With no playable item, the session is only made active and nothing plays.
        if (QueueHelper.isIndexPlayable(currentIndexOnQueue, playingQueue)) {
            session.setMetadata(getCurrentPlayingMusic());
            playback.playMedia(playingQueue.get(currentIndexOnQueue));
        }
    }

    void handlePauseRequest() {
        Log2.info(TAG, "handlePauseRequest: state=" + playback.getPlaybackState());
        playback.pause();
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Clearing first leaves a single pending stop, so the delay counts from the latest pause.
        delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
    }

    /**
     * Stops playback; the service itself stops after STOP_DELAY unless playback starts again.
     */
    void handleStopRequest(String withError) {
        Log2.info(TAG, "handleStopRequest: state=" + playback.getPlaybackState() + " error=" + withError);
        playback.stop(true);
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        updatePlaybackState(withError);
    }

    MediaMetadataCompat getCurrentPlayingMusic() {
        if (!QueueHelper.isIndexPlayable(currentIndexOnQueue, playingQueue)) {
            return null;
        }
        String mediaId = playingQueue.get(currentIndexOnQueue).getDescription().getMediaId();
        // The music id is the part after '|'. An id without one gives null, and the lookup then
        // finds no song.
        return musicProvider.getMusic(MediaIdHelper.extractMusicIdFromMediaId(mediaId));
    }

    /**
     * Publishes the playback state (STATE_ERROR with the message when error is given), the active
     * queue item and the two custom actions.
     */
    void updatePlaybackState(String error) {
        int state = playback.getPlaybackState();
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        MediaMetadataCompat track = getCurrentPlayingMusic();
        // false when no song is current.
        boolean favorite = track != null && musicProvider.isFavorite(
                track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        builder.addCustomAction(CMD_FAVORITE, Boolean.toString(favorite), R.drawable.favorite);
        builder.addCustomAction(CMD_LOOP_METHOD, loopMode.name(), R.drawable.loop_method);
        if (error != null) {
            builder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // The speed of 1.0 and the elapsedRealtime timestamp let clients extrapolate the position
        // between updates.
        builder.setState(state, playback.getCurrentPosition(), 1.0f, SystemClock.elapsedRealtime());
        if (QueueHelper.isIndexPlayable(currentIndexOnQueue, playingQueue)) {
            // The queue id equals the item's position, as QueueHelper numbers them.
            builder.setActiveQueueItemId(playingQueue.get(currentIndexOnQueue).getQueueId());
        }
        session.setPlaybackState(builder.build());
    }
}
