package com.zalrirel.android.app.base.service.music2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's music library: a ContentProvider that tests register under MediaStore's
 * authority. It answers queries on the audio media and album tables from an in-memory SQLite
 * database holding three songs by two artists on two albums.
 */
public class MusicLibrary extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
        song(11, "Blue Sky", "Ann", 1, "Morning", 5, 1);
        song(12, "Rain", "Ann", 1, "Morning", 5, 1);
        song(13, "Night Drive", "Bob", 2, "Late", 6, 1);
        song(14, "Ringtone", "Phone", 3, "System", 7, 0);
        db.execSQL("INSERT INTO albums VALUES (5, '/sdcard/art/morning.png'), (6, NULL)");
        return true;
    }

    private void song(long id, String title, String artist, long artistId, String album, long albumId, int music) {
        db.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{id, title, artist, artistId, album, albumId, music});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
