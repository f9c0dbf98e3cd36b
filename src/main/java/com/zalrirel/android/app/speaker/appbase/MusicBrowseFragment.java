/*
 * Browses the media tree of ServiceMusic2 for the current device, one level per fragment instance.
 * onCreate builds the adapter and a MediaBrowserCompat for the level named by key.media.id. The
 * browser connects only in onDeviceConnected and disconnects in onStop, and
 * MusicBrowseConnectionCallback and MediaBrowseCallback report back through the package-visible
 * fields. Tapping a browsable item pushes a new instance for that child id, tapping a playable one
 * starts playback and opens MusicPlayFragment, and both the back button and state 5 on this device
 * pop the back stack.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrirel.android.app.base.app.DeviceSupportFragment;
import com.zalrirel.android.app.base.service.music2.ServiceMusic2;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;

public class MusicBrowseFragment extends DeviceSupportFragment implements View.OnClickListener {
    /**
     * The adapter, browseCallback, mediaId and mediaBrowser fields are package-visible so the two
     * callback classes can reach them.
     */
    MediaItemAdapter adapter;
    MediaBrowserCompat.SubscriptionCallback browseCallback = new MediaBrowseCallback(this);
    /**
     * Parent id this instance subscribes to, taken from key.media.id.
     */
    String mediaId;
    MediaBrowserCompat mediaBrowser;
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MusicBrowseConnectionCallback(this);

    /** A method to show music player fragment **/
    private void showPlayer() {
        final MusicPlayFragment fragment = new MusicPlayFragment();
        final Bundle args = new Bundle();
        // The player screen is given the same device address this screen was opened for.
        args.putString("key.device.address", device.getAddress());
        fragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(IdRes.container, fragment, "FragmentMusicPlay")
                .addToBackStack("FragmentMusicPlay")
                .commit();
    }

    /** A method to show the songs below the given media id **/
    private void showBrowse(String mediaId) {
        final MusicBrowseFragment fragment = new MusicBrowseFragment();
        final Bundle args = new Bundle();
        args.putString("key.device.address", device.getAddress());
        args.putString("key.title", getString(StringResources.songs));
        args.putString("key.media.id", mediaId);
        fragment.setArguments(args);
        // Each level goes on the back stack as its own unnamed entry, so back climbs one level at
        // a time.
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(IdRes.container, fragment, "FragmentMusicBrowse")
                .addToBackStack(null)
                .commit();
    }

    /** Override method
     * Connects the media browser
     */
    @Override
    protected void onDeviceConnected() {
        Log2.infoFiltered("FragmentMusicBrowse", "onStartInternal()");
        // The browser connects only once the device is connected. MusicBrowseConnectionCallback then
        // subscribes.
        mediaBrowser.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_list, container, false);
        root.findViewById(IdRes.action_bar_back).setOnClickListener(this);

        final TextView title = (TextView)root.findViewById(IdRes.actoin_bar_title);
        // The title comes from the arguments; showBrowse sets it to the songs string for child
        // levels.
        title.setText(getArguments().getString("key.title"));
        return root;
    }

    @Override
    protected String getLogTag() {
        return "FragmentMusicBrowse";
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log2.infoFiltered("FragmentMusicBrowse", "onListItemClick(..., " + id + ")");
        final MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem)adapter.getItem(position);
        if (item.isPlayable()) {
            // Playback goes through the activity's media controller, which
            // MusicBrowseConnectionCallback.onConnected installs, before the player screen opens.
            getActivity().getSupportMediaController().getTransportControls().playFromMediaId(item.getMediaId(), null);
            showPlayer();
        } else if (item.isBrowsable()) {
            // Each browsable child opens a new fragment instance rather than reloading this one.
            showBrowse(item.getMediaId());
        }
    }

    /* Ignore devices in this class */
    @Override
    public void onDeviceAdded(SessionHost device) {
    }

	/* Handler for BLE module */
	@Override
	public void onDeviceUpdated(SessionHost device, int what, Object arg) {
		// Only updates for this screen's device matter. State 5 on it makes the same
		// getFragmentManager().popBackStack() call as the back button.
		if (device == this.device) {
            switch (what) {
			    case 10000:
				    switch ((Integer) arg) {
					    case 5:
						    getFragmentManager().popBackStack();
						    break;
				    }
				    break;
            }
		}
	}

    /* Ignore devices in this class */
    @Override
    public void onDeviceRemoved(SessionHost device) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is set before the browser exists, so MediaBrowseCallback always finds it in
        // place.
        adapter = new MediaItemAdapter(this, getContext());
        setListAdapter(adapter);
        mediaId = getArguments().getString("key.media.id", null);
        // The browser is only built here; the connect call comes later, in onDeviceConnected.
        mediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(), ServiceMusic2.class), connectionCallback, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onDeviceConnected.
        mediaBrowser.disconnect();
    }

    @Override
    public void onClick(View v) {
        // Back pops this level; a settings click is handed to the parent fragment, which is cast
        // to View.OnClickListener.
        if (v.getId()==IdRes.action_bar_back) {
            getFragmentManager().popBackStack();
        } else if (v.getId()==IdRes.action_bar_setting) {
            ((View.OnClickListener)getParentFragment()).onClick(v);
        }
    }
}
