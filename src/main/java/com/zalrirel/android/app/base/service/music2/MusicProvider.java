/*
 * Reads the phone's song library from MediaStore into three maps, by music id, by artist id and by
 * album id, and answers every lookup from them. Until retrieveMedia succeeds, the maps are empty
 * and the getters return nothing. Favourite status is not held here: each call asks FavoriteStore,
 * with the music id parsed as a long.
 */
package com.zalrirel.android.app.base.service.music2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;

import com.zalrirel.android.app.base.service.player.FavoriteStore;
import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's songs from MediaStore, read once and kept by title. A song's music id is its
 * MediaStore id; artists and albums are keyed by their MediaStore ids. Favourites live in
 * FavoriteStore.
 */
public class MusicProvider {

    private static final String TAG = "MusicProvider";

    private final Context context;
    /**
     * Keys are MediaStore ids as decimal strings. Songs are put in the query's title-ascending
     * order, so getAllMusics and getFavoriteMusics come out sorted by title.
     */
    private final Map<String, MediaMetadataCompat> musicById = new LinkedHashMap<>();
    /**
     * Each list keeps title order. The artists themselves are ordered by when their first song was
     * read, which is the title of their alphabetically first song.
     */
    private final Map<String, List<MediaMetadataCompat>> musicByArtist = new LinkedHashMap<>();
    private final Map<String, List<MediaMetadataCompat>> musicByAlbum = new LinkedHashMap<>();
    /**
     * volatile so isInitialized, which reads it without the lock, sees the value set inside
     * retrieveMedia.
     */
    private volatile boolean initialized;

    public MusicProvider(Context context) {
        this.context = context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the library on the calling thread and reports whether it could be read.
     */
    public synchronized void retrieveMedia(ResultCallback callback) {
        // The lock plus this check means racing callers read the library once. A failed read
        // returns before any song is added, so it leaves initialized false and empty maps, and the
        // next call tries again.
        if (!initialized) {
            initialized = readLibrary();
        }
        callback.onResult(initialized);
    }

    private boolean readLibrary() {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, String> albumArt = new LinkedHashMap<>();
        // Album art paths are gathered first so each song can look up its art by album id. If this
        // query gives no cursor, every song simply has no art path.
        Cursor albums = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART},
                null, null, null);
        if (albums != null) {
            while (albums.moveToNext()) {
                albumArt.put(albums.getLong(0), albums.getString(1));
            }
            albums.close();
        }
        // Only rows whose IS_MUSIC is not "0" are kept, sorted by title. Column indices 0 to 5
        // below follow this projection's order.
        Cursor songs = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.TITLE + " ASC");
        if (songs == null) {
            Log2.error(TAG, "Music library could not be read");
            return false;
        }
        while (songs.moveToNext()) {
            MediaMetadataCompat track = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, Long.toString(songs.getLong(0)))
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, songs.getString(1))
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, songs.getString(2))
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, songs.getString(4))
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArt.get(songs.getLong(5)))
                    .build();
            musicById.put(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), track);
            // The artist id (column 3) serves only as the key; the artist's name travels in the
            // track itself.
            add(musicByArtist, Long.toString(songs.getLong(3)), track);
            add(musicByAlbum, Long.toString(songs.getLong(5)), track);
        }
        songs.close();
        Log2.info(TAG, musicById.size() + " songs read");
        return true;
    }

    private static void add(Map<String, List<MediaMetadataCompat>> map, String key, MediaMetadataCompat track) {
        List<MediaMetadataCompat> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(track);
    }

    public MediaMetadataCompat getMusic(String musicId) {
        return musicById.get(musicId);
    }

    public List<MediaMetadataCompat> getAllMusics() {
        // A copy, so callers may change the list without touching the map.
        return new ArrayList<>(musicById.values());
    }

    public Collection<String> getArtists() {
        return musicByArtist.keySet();
    }

    public Collection<String> getAlbums() {
        return musicByAlbum.keySet();
    }

    /**
     * Empty for an id that names no artist.
     */
    public List<MediaMetadataCompat> getMusicsByArtist(String artistId) {
        List<MediaMetadataCompat> list = musicByArtist.get(artistId);
        // When the artist is found, the stored list itself is returned, not a copy.
        return list != null ? list : new ArrayList<MediaMetadataCompat>();
    }

    public List<MediaMetadataCompat> getMusicsByAlbum(String albumId) {
        List<MediaMetadataCompat> list = musicByAlbum.get(albumId);
        return list != null ? list : new ArrayList<MediaMetadataCompat>();
    }

    /**
     * Favourites that are in the library, in title order.
     */
    public List<MediaMetadataCompat> getFavoriteMusics() {
        List<MediaMetadataCompat> favorites = new ArrayList<>();
        for (MediaMetadataCompat track : musicById.values()) {
            if (isFavorite(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
                favorites.add(track);
            }
        }
        return favorites;
    }

    public boolean isFavorite(String musicId) {
        // Long.parseLong throws NumberFormatException for a non-numeric id. Ids made by this class
        // are always decimal.
        return FavoriteStore.isFavorite(context, Long.parseLong(musicId));
    }

    /**
     * Its one caller passes the opposite of isFavorite, so this toggles.
     */
    public void setFavorite(String musicId, boolean favorite) {
        FavoriteStore.toggleFavorite(context, Long.parseLong(musicId));
    }
}
