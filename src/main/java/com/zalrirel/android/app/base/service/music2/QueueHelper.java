/*
 * Turns a media id into a play queue and finds songs on it. getPlayingQueue splits the id with
 * MediaIdHelper.getHierarchy, picks the matching list from MusicProvider, and rebuilds each song's
 * media id under the same path. Items are numbered by their position, so a queue id, an index into
 * the list and the result of getMusicIndexOnQueue all agree. isIndexPlayable is the bounds check
 * that callers use before indexing a queue.
 */
package com.zalrirel.android.app.base.service.music2;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the play queue of the list a song was picked from. Queue ids are the positions on the
 * queue.
 */
class QueueHelper {

    private QueueHelper() {
    }

    /**
     * Null for a media id naming no list.
     */
    static List<MediaSessionCompat.QueueItem> getPlayingQueue(String mediaId, MusicProvider provider) {
        String[] hierarchy = MediaIdHelper.getHierarchy(mediaId);
        // An empty path splits into no categories, so the category becomes "". That matches no
        // branch, and the result is null.
        String category = hierarchy.length > 0 ? hierarchy[0] : "";
        List<MediaMetadataCompat> tracks = null;
        // Any '|' leaf is dropped by getHierarchy, so a song's own id yields the list it came
        // from. For example, "__BY_ALBUM__/3|42" gives {"__BY_ALBUM__", "3"}, and so the songs of
        // album 3.
        if (hierarchy.length == 1 && MediaIdHelper.MEDIA_ID_ALL.equals(category)) {
            tracks = provider.getAllMusics();
        } else if (hierarchy.length == 1 && MediaIdHelper.MEDIA_ID_FAVORITE.equals(category)) {
            tracks = provider.getFavoriteMusics();
        } else if (hierarchy.length == 2 && MediaIdHelper.MEDIA_ID_BY_ARTIST.equals(category)) {
            tracks = provider.getMusicsByArtist(hierarchy[1]);
        } else if (hierarchy.length == 2 && MediaIdHelper.MEDIA_ID_BY_ALBUM.equals(category)) {
            tracks = provider.getMusicsByAlbum(hierarchy[1]);
        }
        if (tracks == null) {
            Log2.error("QueueHelper", "Unrecognized media id " + mediaId);
            return null;
        }
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (MediaMetadataCompat track : tracks) {
            // Song 42 on the queue of album 3 gets "__BY_ALBUM__/3|42", an id that leads back to
            // the same list.
            String id = MediaIdHelper.createMediaId(
                    track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), hierarchy);
            // queue.size() before the add equals the new item's index, so queue ids run 0, 1, 2
            // and onward.
            queue.add(new MediaSessionCompat.QueueItem(describe(id, track), queue.size()));
        }
        return queue;
    }

    /**
     * Title, and the artist, album and album art path in the extras under their metadata keys.
     */
    static MediaDescriptionCompat describe(String mediaId, MediaMetadataCompat track) {
        Bundle extras = new Bundle();
        extras.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        extras.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        extras.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        return new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setSubtitle(track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setExtras(extras)
                .build();
    }

    static int getMusicIndexOnQueue(List<MediaSessionCompat.QueueItem> queue, String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            // Matches the full media id, path included. The same song reached through another list
            // does not match, and a miss returns -1, which isIndexPlayable rejects.
            if (mediaId.equals(queue.get(i).getDescription().getMediaId())) {
                return i;
            }
        }
        return -1;
    }

    static boolean isIndexPlayable(int index, List<MediaSessionCompat.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }
}
