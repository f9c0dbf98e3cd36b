/*
 * Receives the media browser's children for the subscribed parent id and copies them into the
 * owning MusicBrowseFragment's adapter, replacing what was shown. Errors are only logged and leave
 * the list as it was.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.support.v4.media.MediaBrowserCompat;

import com.zalrirel.android.util.Log2;

import java.util.List;

class MediaBrowseCallback extends MediaBrowserCompat.SubscriptionCallback {
    final MusicBrowseFragment owner;

    MediaBrowseCallback(MusicBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String parentId) {
        Log2.warn("FragmentMusicBrowse", "onError(" + parentId + ")");
    }

    @Override
    public void onChildrenLoaded(String parentId, List children) {
        owner.adapter.clear();
        // Invalidating after the clear drops the old rows before the new items are added.
        owner.adapter.notifyDataSetInvalidated();
        for (MediaBrowserCompat.MediaItem item : (List<MediaBrowserCompat.MediaItem>) children) {
            owner.adapter.add(item);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
