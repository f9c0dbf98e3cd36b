/*
 * Tests call install before any code queries MediaStore. The provider then builds its tables in
 * onCreate and serves reads by mapping each URI's last path segment to a table, while every write
 * throws. install also gives ShadowMediaPlayer a duration for songs 11 to 13, so playing one of
 * those URIs completes after the given time.
 */
package com.zalrirel.android.app.base.service.music2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's music library: a ContentProvider that tests register under MediaStore's
 * authority. It answers queries on the audio media and album tables from an in-memory SQLite
 * database holding three songs by two artists on two albums.
 */
public class MusicLibrary extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the library under MediaStore's authority; each song plays for the given time. */
    public static void install(Context context, int songMillis) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MusicLibrary.class).create(info);
        // Each key is the song's audio media content URI; for example, id 12 gives
        // EXTERNAL_CONTENT_URI with 12 appended. A player given that URI finds this duration and a
        // preparation delay of 0. Id 14 gets no entry.
        for (long id = 11; id <= 13; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)),
                    new ShadowMediaPlayer.MediaInfo(songMillis, 0));
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts from exactly
        // these rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
        song(11, "Blue Sky", "Ann", 1, "Morning", 5, 1);
        song(12, "Rain", "Ann", 1, "Morning", 5, 1);
        song(13, "Night Drive", "Bob", 2, "Late", 6, 1);
        // Stored with is_music 0, so a query that selects music only leaves this row out.
        song(14, "Ringtone", "Phone", 3, "System", 7, 0);
        // Album 6 is stored with a NULL album_art, so its songs have no art.
        db.execSQL("INSERT INTO albums VALUES (5, '/sdcard/art/morning.png'), (6, NULL)");
        return true;
    }

    private void song(long id, String title, String artist, long artistId, String album, long albumId, int music) {
        db.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{id, title, artist, artistId, album, albumId, music});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The table is the URI's last segment: the audio media URI ends in media and the albums
        // URI ends in albums, matching the two tables. groupBy and having are always null.
        return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All writes are refused; the provider only answers queries.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
