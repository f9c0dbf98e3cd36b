/*
 * Draws MediaBrowserCompat items for the music browse list, choosing a row layout for each item.
 * Playable tracks get a three-line row with title, artist and album; browsable items whose id
 * starts with the album prefix get a two-line row with title and artist; everything else uses the
 * one-line platform row. MediaBrowseCallback fills the adapter.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class MediaItemAdapter extends ArrayAdapter {
    final MusicBrowseFragment owner;

    public MediaItemAdapter(MusicBrowseFragment owner, Context context) {
        // The backing list starts empty; the layout given here is not used, because getView picks
        // its own.
        super(context, android.R.layout.simple_list_item_1, new ArrayList());
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = android.R.layout.simple_list_item_1;
        final MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem)getItem(position);
        if (item.isPlayable()) {
            layout = LayoutIds.simple_list_item_3;
        } else if (item.isBrowsable()) {
            if (item.getMediaId().startsWith("__BY_ARTIST__")) {
                // Artist entries keep the one-line platform layout.
                ;
            } else if (item.getMediaId().startsWith("__BY_ALBUM__")) {
                layout = LayoutIds.simple_list_item_2;
            }
        }
        // convertView is not reused: a recycled row may have a different layout from the one this
        // item needs.
        View v = LayoutInflater.from(getContext()).inflate(layout, parent, false);

        if (item.isPlayable()) {
            TextView text1 = (TextView) v.findViewById(IdRes.text1);
            TextView text2 = (TextView) v.findViewById(IdRes.text2);
            TextView text3 = (TextView) v.findViewById(IdRes.text3);
            text1.setText(item.getDescription().getTitle());
            // Artist and album come from the description's extras, not from the title fields.
            text2.setText(item.getDescription().getExtras().getString(android.media.MediaMetadata.METADATA_KEY_ARTIST));
            text3.setText(item.getDescription().getExtras().getString(android.media.MediaMetadata.METADATA_KEY_ALBUM));
        } else if (item.isBrowsable()) {
            if (item.getMediaId().startsWith("__BY_ARTIST__")) {
                // The platform one-line layout names its text view android.R.id.text1, not the
                // app's IdRes.text1.
                TextView text1 = (TextView)v.findViewById(android.R.id.text1);
                text1.setText(item.getDescription().getTitle());
            } else if (item.getMediaId().startsWith("__BY_ALBUM__")) {
                TextView text1 = (TextView)v.findViewById(IdRes.text1);
                TextView text2 = (TextView)v.findViewById(IdRes.text2);
                text1.setText(item.getDescription().getTitle());
                text2.setText(item.getDescription().getExtras().getString(android.media.MediaMetadata.METADATA_KEY_ARTIST));
            }
        }
        return v;
    }
}
