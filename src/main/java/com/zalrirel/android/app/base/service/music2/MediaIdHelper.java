package com.zalrirel.android.app.base.service.music2;

import android.text.TextUtils;

/**
 * Media ids are a browse path of categories joined by '/', optionally followed by '|' and a music
 * id: "__BY_ARTIST__" lists artists, "__BY_ARTIST__/7" lists the songs of artist 7, and
 * "__BY_ARTIST__/7|42" is song 42 played from that list.
 */
class MediaIdHelper {
    static final String MEDIA_ID_ROOT = "__ROOT__";
    static final String MEDIA_ID_FAVORITE = "__FAVORITE__";
    static final String MEDIA_ID_BY_ARTIST = "__BY_ARTIST__";
    static final String MEDIA_ID_ALL = "__ALL__";
    static final String MEDIA_ID_BY_ALBUM = "__BY_ALBUM__";

    private static final char CATEGORY_SEPARATOR = '/';
    private static final char LEAF_SEPARATOR = '|';

    private MediaIdHelper() {
    }

    static String createMediaId(String musicId, String... categories) {
        StringBuilder sb = new StringBuilder(TextUtils.join(String.valueOf(CATEGORY_SEPARATOR), categories));
        if (musicId != null) {
            sb.append(LEAF_SEPARATOR).append(musicId);
        }
        return sb.toString();
    }

    /**
     * The music id after '|', or null when the media id is a browsable one.
     */
    static String extractMusicIdFromMediaId(String mediaId) {
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        return pos >= 0 ? mediaId.substring(pos + 1) : null;
    }

    /**
     * The categories of the browse path, e.g. {"__BY_ALBUM__", "3"} for "__BY_ALBUM__/3|42".
     */
    static String[] getHierarchy(String mediaId) {
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        String path = pos >= 0 ? mediaId.substring(0, pos) : mediaId;
        return TextUtils.split(path, String.valueOf(CATEGORY_SEPARATOR));
    }

    /**
     * A queue is titled by the browse path its song was picked from.
     */
    static String extractQueueTitle(String mediaId) {
        return TextUtils.join(String.valueOf(CATEGORY_SEPARATOR), getHierarchy(mediaId));
    }
}
