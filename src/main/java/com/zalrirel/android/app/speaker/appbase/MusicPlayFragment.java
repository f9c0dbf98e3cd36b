/*
 * Shows a music playback screen for a connected speaker device and drives the music service
 * through the media session framework. onCreate builds a browser for ServiceMusic2 and
 * onDeviceConnected connects it. ConnectionCallback and SessionCallback then fill the controller,
 * playbackState and queue fields. Each change goes through updatePlaybackState, which picks the
 * current queue item, captures the favourite and loop custom actions, and refreshes the views.
 * Volume flows both ways between the music stream and a SeekBar: a settings observer refreshes the
 * bar, while the bar, the volume keys and mute call into AudioManager. onStop undoes the connect,
 * observer and key listener set up in onDeviceConnected.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrirel.android.app.base.app.KeyEventListener;
import com.zalrirel.android.app.base.service.music2.LoopMode;
import com.zalrirel.android.app.base.service.music2.ServiceMusic2;
import com.zalrirel.android.app.base.service.player.ServiceEvent;
import com.zalrirel.android.app.base.service.player.ServiceEventListener;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;

import java.util.Iterator;
import java.util.List;

public class MusicPlayFragment extends SpeakerFragmentBase
    implements KeyEventListener, ServiceEventListener, View.OnClickListener {
    static final String TAG = "FragmentMusicPlay";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * onChange is delivered there.
     */
    private ContentObserver volumeObserver = new MusicPlayVolumeObserver(this, new Handler());

    /**
     * Read once in onActivityCreated and 0 before that. toggleMute and setVolume treat it as the
     * top of the range.
     */
    private int maxVolume;
    /**
     * Last music stream volume read by refreshVolume. toggleMute treats 0 as muted, and
     * updateSeekBar shows the value as progress.
     */
    private int currentVolume;
    /**
     * Obtained in onActivityCreated. The volume methods and onKeyEvent rely on it being set by
     * then.
     */
    private AudioManager audioManager;

    /**
     * Built in onCreate and kept across connect and stop cycles.
     */
    android.support.v4.media.MediaBrowserCompat mediaBrowser;
    /**
     * Set by ConnectionCallback.onConnected and nulled on suspension. It stays set after onStop
     * until the next connect replaces it.
     */
    android.support.v4.media.session.MediaControllerCompat mediaController;
    /**
     * Null until connected. The transport helpers and the custom-action clicks check it and do
     * nothing while it is null.
     */
    android.support.v4.media.session.MediaControllerCompat.TransportControls transportControls;

    /**
     * Both callbacks hold this fragment and write its package-private fields directly.
     */
    private android.support.v4.media.MediaBrowserCompat.ConnectionCallback connectionCallback = new ConnectionCallback(this);

    android.support.v4.media.session.MediaControllerCompat.Callback sessionCallback = new SessionCallback(this);

    /**
     * Taken by action string from the custom actions of each playback state. If a later state
     * lacks the action, the last one seen is kept.
     */
    private PlaybackStateCompat.CustomAction favoriteCommand;
    private PlaybackStateCompat.CustomAction loopCommand;
    /**
     * Assigned by ConnectionCallback and SessionCallback before they call updatePlaybackState,
     * which reads this field.
     */
    PlaybackStateCompat playbackState;
    /**
     * The queue item whose queue id matches the state's active item id, or null when none matched.
     */
    private MediaSessionCompat.QueueItem currentItem;
    /**
     * Raw list whose items are cast to QueueItem when the current item is searched for.
     */
    List queue;

    private void registerVolumeObserver() {
        // notifyForDescendants is true on the whole system settings URI, so any system setting
        // change, not only volume, triggers a volume re-read.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    private void unregisterVolumeObserver() {
        // Pairs with registerVolumeObserver: onDeviceConnected registers and onStop
        // unregisters once per cycle.
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * Package-private so MusicPlayVolumeObserver can call it. It only updates the field;
     * updateSeekBar must follow to show the new value.
     */
    final void refreshVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * This and the other transport helpers do nothing while not connected.
     */
    private void play() {
        if (transportControls != null) {
            transportControls.play();
        }
    }

    private void pause() {
        if (transportControls != null) {
            transportControls.pause();
        }
    }

    private void skipToPrevious() {
        if (transportControls != null) {
            transportControls.skipToPrevious();
        }
    }

    private void skipToNext() {
        if (transportControls != null) {
            transportControls.skipToNext();
        }
    }

    private void toggleMute() {
        // Example with maxVolume 15: volume 0 goes to 15, and any other volume, say 7, goes to 0.
        // The level before muting is not kept.
        setVolume(currentVolume == 0 ? maxVolume : 0);
    }

    @Override
    public void onDeviceAdded(SessionHost session) {
    }

    @Override
    public void onDeviceRemoved(SessionHost session) {
    }

    @Override
    public void onDeviceUpdated(SessionHost session, int event, Object value) {
        // Compared by reference, so only this screen's own device session counts. For event 10000
        // the value must be an Integer, or the cast throws. Other events and other values are
        // ignored.
        if (session == device) {
            switch (event) {
                case 10000:
                    if ((Integer) value == 5) {
                        closeScreen();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Starts as consumed and is cleared only by the default branch, so volume up, down and
        // mute keys are reported as handled and any other key passes on. The raise and lower steps
        // use FLAG_REMOVE_SOUND_AND_VIBRATE, so no feedback sound or vibration plays.
        boolean consumed = true;
        Log2.infoFiltered(TAG, "onKeyDown(" + keyCode + ")");
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                toggleMute();
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public void onServiceEvent(ServiceEvent event) {
        // Each event refreshes one view from the fields already held. Other events are ignored.
        switch (event) {
            case SONG:
                updateFavorite(getView());
                break;
            case LOOP_METHOD:
                updateLoopButton(getView());
                break;
            case PLAY_STATE:
                updatePlayButton(getView());
                break;
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onDeviceConnected() {
        Log2.infoFiltered(TAG, "onStartInternal()");
        // Connection is asynchronous. The views below are refreshed from whatever state is held
        // now, and ConnectionCallback.onConnected refreshes them again once it brings a playback
        // state.
        mediaBrowser.connect();
        registerVolumeObserver();
        ((ActivityMain) getActivity()).setKeyEventListener(this);
        refreshVolume();
        updateSeekBar(getView());
        updateViews(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, so that the fragment framework can add the returned root to
        // container.
        View root = inflater.inflate(R.layout.fragment_music_play,
                container, false);

        // Each clickable view gets this fragment as its listener, and onClick tells them apart by
        // id.
        root.findViewById(IdRes.action_bar_back).setOnClickListener(this);
        TextView titleView = (TextView)root.findViewById(IdRes.actoin_bar_title);
        titleView.setText(R.string.play);

        root.findViewById(IdRes.loop_method).setOnClickListener(this);
        root.findViewById(IdRes.previous).setOnClickListener(this);
        root.findViewById(IdRes.play_operation).setOnClickListener(this);
        root.findViewById(IdRes.next).setOnClickListener(this);
        root.findViewById(IdRes.favorite).setOnClickListener(this);
        SeekBar seekBar = (SeekBar)root.findViewById(IdRes.seekbar);
        // On first creation maxVolume is still 0 here, because onActivityCreated runs after
        // onCreateView. The max is set again there.
        seekBar.setMax(maxVolume);
        seekBar.setOnSeekBarChangeListener(new MusicPlayVolumeSeekListener(this));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hardware volume keys adjust music while this screen is shown. onPause switches back to
        // the default stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The view was made before maxVolume was known.
        ((SeekBar) getView().findViewById(IdRes.seekbar)).setMax(maxVolume);
    }

    void updateSeekBar(View root) {
        SeekBar seek = (SeekBar)root.findViewById(IdRes.seekbar);
        // Any onProgressChanged this triggers has fromUser false, so the seek listener does not
        // write the value back to the stream.
        seek.setProgress(currentVolume);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per onCreate, with ServiceMusic2 as the target component.
        mediaBrowser = new android.support.v4.media.MediaBrowserCompat(
                getContext(),
                new ComponentName(getContext(),
                        ServiceMusic2.class),
                connectionCallback, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops state updates from the session before disconnecting. mediaController itself is not
        // cleared here.
        if (mediaController != null) {
                mediaController.unregisterCallback(sessionCallback);
        }
        mediaBrowser.disconnect();
        unregisterVolumeObserver();
        ((ActivityMain)getActivity()).setKeyEventListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the stream choice from onActivityCreated, so other screens get the default
        // volume key behaviour.
        getActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    /**
     * The value goes straight to the music stream. Callers pass either seek bar progress in
     * 0..maxVolume or the mute toggle's 0 or maxVolume.
     */
    void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    private void updateViews(View root) {
        // Each updater reads only fields, so any one can also be run alone, as onServiceEvent
        // does.
        updateAlbumArt(root);
        updateTitleAndAlbum(root);
        updatePlayButton(root);
        updateLoopButton(root);
        updateFavorite(root);
    }

    private void updateFavorite(View root) {
        ImageView view = (ImageView)root.findViewById(IdRes.favorite);
        LevelListDrawable drawable = (LevelListDrawable)view.getDrawable();
        // The toString of favoriteCommand.getName() decides the level. Only "true", in any case, gives
        // 1; any other text, or no command yet, gives 0.
        int level = favoriteCommand != null ?
                (Boolean.parseBoolean(favoriteCommand.getName().toString()) ? 1 : 0) :
                0;
        drawable.setLevel(level);
    }

    private void updateTitleAndAlbum(View root) {
        // Without a current item, both texts are set empty rather than left as they were.
        CharSequence title = "";
        CharSequence album = "";
        if (currentItem != null) {
            title = currentItem.getDescription().getTitle();
            // The album comes from the description extras under the standard metadata album key,
            // not from the description itself.
            album = currentItem.getDescription().getExtras().getString("android.media.metadata.ALBUM");
        }
        TextView titleView = (TextView)root.findViewById(IdRes.title);
        TextView albumView = (TextView)root.findViewById(IdRes.album);
        titleView.setText(title);
        albumView.setText(album);
    }

    private void updateAlbumArt(View root) {
        ImageView icon = (ImageView)root.findViewById(IdRes.icon);
        String uri = currentItem != null ?
                currentItem.getDescription().getExtras().getString(
                    "android.media.metadata.ALBUM_ART_URI") :
                null;
        if (uri != null) {
            // The extras string is used as a file path. Drawable.createFromPath returns null when
            // it cannot decode one, which clears the icon just like the no-uri case.
            icon.setImageDrawable(Drawable.createFromPath(uri));
        } else {
            icon.setImageDrawable(null);
        }
    }

    private void updatePlayButton(View root) {
        ImageView imageView = (ImageView)root.findViewById(IdRes.play_operation);
        LevelListDrawable drawable = (LevelListDrawable)imageView.getDrawable();
        int state = playbackState == null ? PlaybackStateCompat.STATE_NONE :
                playbackState.getState();
        // Level 0, the play look, is used for STOPPED, PAUSED, ERROR, NONE and for no state at
        // all.
        int level = 0;
        // states in which the button offers to pause
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                level = 1;
                break;
        }
        drawable.setLevel(level);
    }

    private void updateLoopButton(View root) {
        ImageView imageView = (ImageView)root.findViewById(IdRes.loop_method);
        LevelListDrawable drawable = (LevelListDrawable)imageView.getDrawable();
        LoopMode loopMethod;
        int level = 0;
        if (loopCommand != null) {
            // The action name must exactly match a LoopMode constant name, or Enum.valueOf throws
            // IllegalArgumentException.
            loopMethod = LoopMode.valueOf(loopCommand.getName().toString());
            // Any LoopMode constant other than the three listed keeps level 0.
            switch (loopMethod) {
                case ALWAYS:
                    level = 1;
                    break;
                case CURRENT_SONG:
                    level = 2;
                    break;
                case RANDOM:
                    level = 3;
                    break;
            }
        }
        drawable.setLevel(level);
    }

    @Override
    public void onClick(View view) {
        // An if chain is used because these ids are blank finals in IdRes, not constant
        // expressions, so they cannot be switch labels.
        if (view.getId() == IdRes.action_bar_back) {
            getFragmentManager().popBackStack();
        } else if (view.getId() == IdRes.loop_method) {
            if (transportControls != null && loopCommand != null) {
                // The action string comes from the session's own CustomAction and is sent with no
                // extras. The click does nothing until both the controls and the command are
                // known.
                transportControls.sendCustomAction(
                        loopCommand.getAction(),
                        null);
            }
        } else if (view.getId() == IdRes.previous) {
            skipToPrevious();
        } else if (view.getId() == IdRes.next) {
            skipToNext();
        } else if (view.getId() == IdRes.play_operation) {
            // The pausing states here are the same eight that updatePlayButton draws at level 1,
            // so the click matches the icon shown.
            int state = playbackState == null ? PlaybackStateCompat.STATE_NONE :
                    playbackState.getState();
            // idle states start playback, active states pause it
            switch (state) {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    play();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_FAST_FORWARDING:
                case PlaybackStateCompat.STATE_REWINDING:
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                    pause();
                    break;
            }
        } else if (view.getId() == IdRes.favorite) {
            if (transportControls != null && favoriteCommand != null) {
                transportControls.sendCustomAction(
                        favoriteCommand.getAction(),
                        null);
            }
        }
    }

    /**
     * A null state is ignored. If no item is current, or its getQueueId() differs from playbackState.getActiveQueueItemId(),
     * the queue is searched for the first match. With no queue or no match, currentItem stays
     * null.
     */
    void updatePlaybackState(PlaybackStateCompat state) {
        Log2.infoFiltered(TAG, "onPlaybackStateChanged " + state);
        if (state != null) {

            // This compares against the field playbackState, not the state argument, so callers
            // must store the state first. Example: with currentItem id 3 and active id 7, the item
            // is cleared and the queue scanned. An item with id 7 becomes current; otherwise it
            // stays null.
            if (currentItem == null || currentItem.getQueueId() != playbackState.getActiveQueueItemId()) {
                if (currentItem != null)
                    currentItem = null;

                if (queue != null) {
                    Iterator iter = queue.iterator();
                    while (iter.hasNext()) {
                        MediaSessionCompat.QueueItem item = (MediaSessionCompat.QueueItem) iter.next();
                        if (item.getQueueId() == playbackState.getActiveQueueItemId()) {
                            currentItem = item;
                            break;
                        }
                    }
                }
            }

            // If a state lists an action more than once, the last one wins.
            for (PlaybackStateCompat.CustomAction cmd : state.getCustomActions()) {
                if ("CMD_FAVORITE".equals(cmd.getAction())) {
                    favoriteCommand = cmd;
                } else if ("CMD_LOOP_METHOD".equals(cmd.getAction())) {
                    loopCommand = cmd;
                }
            }

            // Refreshes every view once both the current item and the commands are settled.
            updateViews(getView());
            Log2.infoFiltered(TAG, "Queue From MediaController " +
                    "*** Title " + mediaController.getQueueTitle()
                            + "\n: Queue: " + mediaController.getQueue()
                            + "\n Metadata " + mediaController.getMetadata());
        }
    }
}
