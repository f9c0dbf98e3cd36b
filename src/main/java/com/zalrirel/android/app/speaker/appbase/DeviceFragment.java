/*
 * Drives the control screen for one speaker. Its buttons send light, mode, power and source
 * commands to the matched SpeakerDevice, while a media browser link to the music service supplies
 * transport controls and now-playing info. The speaker is adopted in onDeviceAdded when its
 * address matches the arguments. On a first launch the screen waits for the session and closes
 * itself through a timeout message if the session isn't ready in time. Music volume lives in
 * musicVolume and muteOn and is kept in step with the system through the volume observer, the key
 * events and the seek bar, all set up in onDeviceConnected and undone in onStop.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrirel.android.app.base.app.KeyEventListener;
import com.zalrirel.android.app.base.app.widget.ColorPicker;
import com.zalrirel.android.app.base.app.widget.OnColorChangedListener;
import com.zalrirel.android.app.base.service.music2.ServiceMusic2;
import com.zalrirel.android.app.speaker.service.bt.SpeakerDevice;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;

import java.util.Iterator;
import java.util.List;

public class DeviceFragment extends SpeakerFragmentBase
        implements View.OnClickListener, View.OnTouchListener, KeyEventListener, OnColorChangedListener {
    static final String TAG = "FragmentDevice";
    /**
     * These media ids are passed to MusicBrowseFragment under key.media.id and pick which list it
     * shows.
     */
    private static final String MEDIA_ID_FAVORITE = "__FAVORITE__";
    private static final String MEDIA_ID_BY_ARTIST = "__BY_ARTIST__";
    private static final String MEDIA_ID_ALL = "__ALL__";
    private static final String MEDIA_ID_BY_ALBUM = "__BY_ALBUM__";
    /**
     * Message codes for ControlHandler; the two light codes are always posted and removed as a
     * pair by onTouch.
     */
    static final int MSG_HOLDING_PRESS_LIGHT_INCREASE = 1;
    static final int MSG_HOLDING_PRESS_LIGHT_DECREASE = 2;
    /**
     * Posted on a first launch that is still waiting for the session, and removed once the session
     * is ready or the fragment stops.
     */
    static final int MSG_AUTO_TURN_OFF = 0;
    static final int MSG_VOLUME_CHANGED = 3;
    /**
     * How long, in ms, a first launch waits for the session before closing the screen: 8000 ms is
     * 8 s.
     */
    private static final int TIME_AUTO_TURN_OFF = 8000;
    /**
     * Delay in ms between repeated brightness steps while a button is held, which gives 10 steps
     * per second.
     */
    static final int TIME_HOLDING_REPEAT_INTERVAL = 100;
    /**
     * Built with no looper argument, so its messages run on the thread that constructed the
     * fragment.
     */
    private Handler handler = new ControlHandler();
    /**
     * The Handler passed here decides which thread receives onChange.
     */
    private ContentObserver volumeObserver = new VolumeObserver(this, new Handler());
    private MediaSessionCompat.QueueItem currentItem;
    /**
     * The last state from the session. It is null before the first connection, and both the play
     * button and its icon treat null as not playing.
     */
    PlaybackStateCompat playbackState;
    /**
     * Raw list of MediaSessionCompat.QueueItem; updatePlaybackState searches it for the active
     * item.
     */
    List queue;
    /**
     * Set in BrowserConnectionCallback.onConnected and cleared on suspension; it is null until the
     * browser connects.
     */
    MediaControllerCompat mediaController;
    MediaControllerCompat.Callback sessionCallback = new ControllerCallback(this);
    MediaBrowserCompat mediaBrowser;
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new BrowserConnectionCallback(this);
    /**
     * Null while the browser isn't connected, which makes the transport helpers do nothing.
     */
    MediaControllerCompat.TransportControls transportControls;
    private AudioManager audioManager;
    /**
     * The volume to restore on unmute. While muteOn is set, a zero reading leaves it unchanged.
     */
    private int musicVolume;
    /**
     * Kept locally rather than read from the system, so it is derived from volume readings and
     * user actions.
     */
    private boolean muteOn;
    /**
     * Stays 0 until onActivityCreated reads the stream maximum.
     */
    private int maxVolume;

    /**
     * Syncs the cached volume with the system. While muted, a reading of 0 keeps musicVolume as
     * the level to restore, and only a positive reading ends mute. Otherwise the reading is taken
     * as is and 0 counts as muted. Example: muted with musicVolume 7, a reading of 0 keeps 7,
     * while a reading of 4 sets 4 and clears mute.
     */
    final void refreshVolume() {
        final int latestVolume = getCurrentVolume();

        Log2.infoFiltered(TAG, "latestVolume=" + latestVolume);
        if (muteOn) {
            if (latestVolume > 0) {
                musicVolume = latestVolume;
                muteOn = false;
            }
            Log2.infoFiltered(TAG, "1.mMuteOn=" + muteOn + ", mMusicVolume=" + musicVolume);
        } else {
            musicVolume = latestVolume;
            muteOn = (musicVolume == 0);
            Log2.infoFiltered(TAG, "2.mMuteOn=" + muteOn + ", mMusicVolume=" + musicVolume);
        }
        updateSeekBar(getView());
        updateMuteIcon(getView());
    }

    private void registerVolumeObserver() {
        // Passing true includes descendant URIs, so a change to any system setting, not only
        // volume, triggers refreshVolume.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
    }

    private void unregisterVolumeObserver() {
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * Unlike refreshVolume, this ignores the mute state and always overwrites musicVolume with the
     * current reading.
     */
    private void updateMusicVolume() {
        Log2.infoFiltered(TAG, "updateMusicVolume");
        musicVolume = getCurrentVolume();
        Log2.infoFiltered(TAG, "mMusicVolume=" + musicVolume);
    }

    /**
     * Needs audioManager, which is only set in onActivityCreated.
     */
    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Every button is wired to this fragment; the two brightness buttons use touch instead of
        // click so they can repeat while held.
        View view = inflater.inflate(LayoutIds.fragment_device, container, false);

        view.findViewById(IdRes.action_bar_back).setOnClickListener(this);
        ColorPicker picker = (ColorPicker) view.findViewById(IdRes.color_picker);
        picker.setIndicatorShown(false);
        picker.setOnColorChangedListener(this);
        view.findViewById(IdRes.button_increase_light_brightness).setOnTouchListener(this);
        view.findViewById(IdRes.button_decrease_light_brightness).setOnTouchListener(this);
        view.findViewById(IdRes.button_light_switch).setOnClickListener(this);
        view.findViewById(IdRes.button_audio_source_switch).setOnClickListener(this);
        view.findViewById(IdRes.button_power_off).setOnClickListener(this);
        view.findViewById(IdRes.button_flash).setOnClickListener(this);
        view.findViewById(IdRes.button_strobe).setOnClickListener(this);
        view.findViewById(IdRes.button_music).setOnClickListener(this);
        view.findViewById(IdRes.button_smooth).setOnClickListener(this);
        view.findViewById(IdRes.button_fade).setOnClickListener(this);
        view.findViewById(IdRes.button_music_artists).setOnClickListener(this);
        view.findViewById(IdRes.button_music_songs).setOnClickListener(this);
        view.findViewById(IdRes.button_music_albums).setOnClickListener(this);
        view.findViewById(IdRes.play_operation).setOnClickListener(this);
        view.findViewById(IdRes.previous).setOnClickListener(this);
        view.findViewById(IdRes.next).setOnClickListener(this);
        view.findViewById(IdRes.button_favorite).setOnClickListener(this);
        view.findViewById(IdRes.button_mute).setOnClickListener(this);
        view.findViewById(IdRes.layout_song_info).setOnClickListener(this);
        SeekBar seekBar = (SeekBar) view.findViewById(IdRes.seekbar);
        // On this fragment's first view maxVolume is still 0; on a view re-made after the back
        // stack it already holds the stream maximum.
        seekBar.setMax(maxVolume);
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // While this activity is in front, the hardware volume keys then act on the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar's range is the stream's own index range, so a progress value can be written
        // to the stream unchanged.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The view was made before maxVolume was known.
        ((SeekBar) getView().findViewById(IdRes.seekbar)).setMax(maxVolume);
    }

    @Override
    public void onColorChanged(int color) {
        // Sends the picked color straight to the speaker, so speakerDevice must already be set.
        speakerDevice.setColor(color);
    }

    /**
     * ActivityMain notify any device is newly added.
     */
    @Override
    public void onDeviceAdded(SessionHost device) {
        // Only the first device whose address matches "key.device.address" is adopted. Once speakerDevice
        // is set, later matches are ignored.
        if (speakerDevice == null && device.getAddress().equals(getArguments().get("key.device.address"))) {
            // The cast assumes any host with the requested address is a SpeakerDevice.
            speakerDevice = (SpeakerDevice) device;
            updateTitle(getView());
            // If the device is already in state 1 when it is adopted on a first launch, the
            // session starts here instead of waiting for a state event.
            if (speakerDevice.getConnectionState() == 1
                    && getArguments().getBoolean("key.first_launch", false)) {
                speakerDevice.startSession();
            }
        }
    }

    @Override
    public void onDeviceRemoved(SessionHost device) {
    }

    /**
     * ActivityMain notify any device is updated.
     */
    @Override
    public void onDeviceUpdated(SessionHost device, int event, Object data) {
        // Events for any device other than speakerDevice are ignored.
        if (device == speakerDevice) {
            // Of the event codes, only 10000 and 10800 are acted on.
            switch (event) {
                case 10000: {
                    // state 1: start the session on first launch, 5: leave the screen, 3: session ready
                    switch ((Integer) data) {
                        case 1: {
                            if (getArguments().getBoolean("key.first_launch", false)) {
                                speakerDevice.startSession();
                            }
                            break;
                        }
                        case 5: {
                            if (!getArguments().getBoolean("key.first_launch", false)) {
                                closeScreen();
                            }
                            break;
                        }
                        case 3: {
                            // Cancelling the timeout and clearing the flag end the first-launch
                            // wait, so later state 5 events close the screen.
                            handler.removeMessages(MSG_AUTO_TURN_OFF);
                            getArguments().remove("key.first_launch");
                            // There may be no view if the event arrives while the fragment has
                            // none.
                            View view = getView();
                            if (view != null) {
                                view.findViewById(IdRes.layout_progress_bar).setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                    break;
                }
                // If the user had muted, the remembered volume is written back; when musicVolume
                // is positive, the observer's refreshVolume then clears muteOn.
                case 10800: {
                    Log2.infoFiltered(TAG, "A2DP_STATE");
                    if (muteOn) {
                        setVolume(musicVolume);
                    }
                }
            }
        }
    }

    @Override
    protected boolean needsConnection() {
        // While the first-launch flag is set this returns false whatever the base class says; once
        // the flag is cleared the base class decides.
        return !getArguments().getBoolean("key.first_launch", false) && super.needsConnection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The browser is built once per fragment instance, connected in onDeviceConnected and
        // disconnected in onStop; the null argument sends no root hints.
        mediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(),
                ServiceMusic2.class), connectionCallback, null);
    }

    @Override
    protected void onDeviceConnected() {
        // The connect call comes before the view check, so the media link is made even when there
        // is no view.
        mediaBrowser.connect();
        View view = getView();
        if (view != null) {
            if (getArguments().getBoolean("key.first_launch", false)) {
                // If a first-launch device isn't yet in state 3, the progress bar shows and the 8
                // s timeout is armed; starting the session here covers a device already in state
                // 1.
                if (speakerDevice == null || speakerDevice.getConnectionState() != 3) {
                    view.findViewById(IdRes.layout_progress_bar).setVisibility(View.VISIBLE);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_AUTO_TURN_OFF, this), TIME_AUTO_TURN_OFF);
                    if (speakerDevice != null && speakerDevice.getConnectionState() == 1) {
                        speakerDevice.startSession();
                    }
                } else {
                    // If the device is already in state 3, the wait is skipped just as when the
                    // state 3 event arrives.
                    getArguments().remove("key.first_launch");
                    handler.removeMessages(MSG_AUTO_TURN_OFF);
                    view.findViewById(IdRes.layout_progress_bar).setVisibility(
                            View.GONE);
                }
            } else {
                view.findViewById(IdRes.layout_progress_bar).setVisibility(View.GONE);
            }
            updateTitle(view);
            // The observer and key listener registered here are removed again in onStop().
            registerVolumeObserver();
            ((ActivityMain) getActivity()).setKeyEventListener(this);
            // Reads the current volume so the seek bar and mute icon match the system before any
            // observer callback.
            refreshControls(view);
            updateViews(view);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mediaController is null if the browser never connected or was suspended.
        if (mediaController != null) {
            mediaController.unregisterCallback(sessionCallback);
        }
        // The browser is disconnected on every stop and connected again in onDeviceConnected.
        mediaBrowser.disconnect();
        handler.removeMessages(MSG_AUTO_TURN_OFF);
        handler.removeMessages(MSG_VOLUME_CHANGED);
        unregisterVolumeObserver();
        ((ActivityMain) getActivity()).setKeyEventListener(null);
    }

    /**
     * Unlike refreshVolume, this sets muteOn from the reading alone, so a stream at 0 starts as
     * muted and any positive level starts as unmuted.
     */
    private void refreshControls(View view) {
        updateMusicVolume();
        muteOn = (musicVolume == 0);
        updateSeekBar(view);
        updateMuteIcon(view);
    }

    @Override
    public void onClick(View v) {
        // Device buttons below need speakerDevice to be set.
        int id = v.getId();
        if (id == IdRes.action_bar_back) {
            closeScreen();
        } else if (id == IdRes.button_increase_light_brightness) {
            speakerDevice.increaseLightBrightness();
        } else if (id == IdRes.button_decrease_light_brightness) {
            speakerDevice.decreaseLightBrightness();
        } else if (id == IdRes.button_light_switch) {
            speakerDevice.switchLight();
        } else if (id == IdRes.button_audio_source_switch) {
            speakerDevice.switchAudioSource();
        } else if (id == IdRes.button_power_off) {
            speakerDevice.powerOff();
        } else if (id == IdRes.button_flash) {
            speakerDevice.flashMode();
        } else if (id == IdRes.button_strobe) {
            speakerDevice.strobeMode();
        } else if (id == IdRes.button_music) {
            speakerDevice.musicMode();
        } else if (id == IdRes.button_smooth) {
            speakerDevice.smoothMode();
        } else if (id == IdRes.button_fade) {
            speakerDevice.fadeMode();
        } else if (id == IdRes.button_music_artists) {
            showArtists();
        } else if (id == IdRes.button_music_songs) {
            showSongs();
        } else if (id == IdRes.button_music_albums) {
            showAlbums();
        } else if (id == IdRes.previous) {
            playPrevious();
        } else if (id == IdRes.next) {
            playNext();
        } else if (id == IdRes.play_operation) {
            // With no state yet, STATE_NONE is used, so the button plays.
            int state = playbackState == null ? PlaybackStateCompat.STATE_NONE : playbackState.getState();
            // playback state values: active states pause, idle and error states play
            switch (state) {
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
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    play();
                    break;
            }
        } else if (id == IdRes.button_favorite) {
            showFavorites();
        } else if (id == IdRes.button_mute) {
            toggleMute();
        } else if (id == IdRes.layout_song_info) {
            showMusicPlayFragment();
        }
    }

    /**
     * Like the three helpers below, this does nothing while the browser is disconnected, because
     * transportControls is null then.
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

    private void playPrevious() {
        if (transportControls != null) {
            transportControls.skipToPrevious();
        }
    }

    private void playNext() {
        if (transportControls != null) {
            transportControls.skipToNext();
        }
    }

    /**
     * Unmuting restores musicVolume, or the stream maximum when it is 0; for example, musicVolume
     * 0 with a maximum of 15 gives 15. Muting uses the system mute toggle on API 23 and later and
     * writes 0 on older versions.
     */
    private void toggleMute() {
        if (muteOn) {
            muteOn = false;
            setVolume((musicVolume == 0) ? maxVolume : musicVolume);
        } else {
            muteOn = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_TOGGLE_MUTE,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            else setVolume(0);
        }
        // refreshVolume reads the system back. For example, muting at 7 on an older API writes 0,
        // and because muteOn is already true, the 0 reading leaves musicVolume at 7.
        refreshVolume();
    }

    private void showMusicPlayFragment() {
        MusicPlayFragment playFragment = new MusicPlayFragment();
        Bundle arguments = new Bundle();
        // The address comes from `device`, not speakerDevice.
        arguments.putString("key.device.address", device.getAddress());
        playFragment.setArguments(arguments);
        // Replaces the container content and adds a named back-stack entry, so Back returns to
        // this screen.
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(IdRes.container, playFragment, "FragmentMusicPlay")
                .addToBackStack("FragmentMusicPlay").commit();
    }

    /**
     * The four browse helpers differ only in title and media id; each opens MusicBrowseFragment in
     * the container with an unnamed back-stack entry.
     */
    private void showFavorites() {
        MusicBrowseFragment browseFragment = new MusicBrowseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key.device.address", device.getAddress());
        arguments.putString("key.title", getString(StringResources.favorite));
        arguments.putString("key.media.id", MEDIA_ID_FAVORITE);
        browseFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(IdRes.container, browseFragment, "FragmentMusicBrowse")
                .addToBackStack(null).commit();
    }

    private void showArtists() {
        MusicBrowseFragment browseFragment = new MusicBrowseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key.device.address", device.getAddress());
        arguments.putString("key.title", getString(StringResources.artists));
        arguments.putString("key.media.id", MEDIA_ID_BY_ARTIST);
        browseFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(IdRes.container, browseFragment, "FragmentMusicBrowse")
                .addToBackStack(null).commit();
    }

    private void showSongs() {
        MusicBrowseFragment browseFragment = new MusicBrowseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key.device.address", device.getAddress());
        arguments.putString("key.title", getString(StringResources.songs));
        arguments.putString("key.media.id", MEDIA_ID_ALL);
        browseFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(IdRes.container, browseFragment, "FragmentMusicBrowse")
                .addToBackStack(null).commit();
    }

    private void showAlbums() {
        MusicBrowseFragment browseFragment = new MusicBrowseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key.device.address", device.getAddress());
        arguments.putString("key.title", getString(StringResources.albums));
        arguments.putString("key.media.id", MEDIA_ID_BY_ALBUM);
        browseFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(IdRes.container, browseFragment, "FragmentMusicBrowse")
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        Log2.infoFiltered(TAG, "onKeyDown(" + keyCode + ", .)");
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // A volume key pressed while muted first writes musicVolume back and then steps
                // from there; for example, muted at 7, volume up sets 7 and then raises one step.
                if (muteOn) {
                    muteOn = false;
                    setVolume(musicVolume);
                }
                // No FLAG_SHOW_UI is passed, so no system volume panel is requested; the seek bar
                // follows the change through the observer.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (muteOn) {
                    muteOn = false;
                    setVolume(musicVolume);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                toggleMute();
                handled = true;
                break;
            }
        }
        return handled;
    }

    /**
     * Writes only to the stream; the cached fields catch up when the observer calls refreshVolume.
     */
    void setVolume(int volume) {
        Log2.infoFiltered(TAG, "changeVolume(" + volume + ")");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    private void updateSeekBar(View view) {
        ((SeekBar) view.findViewById(IdRes.seekbar)).setProgress(musicVolume);
    }

    /**
     * Level 1 marks muted and 0 unmuted; the cast needs the button's drawable to be a
     * LevelListDrawable.
     */
    private void updateMuteIcon(View view) {
        ((LevelListDrawable) ((ImageView) view.findViewById(IdRes.button_mute)).getDrawable())
                .setLevel(muteOn ? 1 : 0);
    }

    private void updateTitle(View view) {
        // Before speakerDevice is known, the title is left unchanged.
        if (speakerDevice != null) {
            ((TextView) view.findViewById(IdRes.actoin_bar_title)).setText(speakerDevice.getAddress());
        }
    }

    /**
     * ACTION_DOWN posts a message at once, so one step happens right away. The handler re-posts
     * every 100 ms until ACTION_UP or ACTION_CANCEL removes both kinds of message. Example: a 1 s
     * hold gives about 11 steps. Returning true consumes the events, so no click fires for these
     * buttons.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        int id = view.getId();
        boolean handled = true;
        if (id == IdRes.button_increase_light_brightness
                || id == IdRes.button_decrease_light_brightness) {
            switch (MotionEventCompat.getActionMasked(motion)) {
                case MotionEvent.ACTION_DOWN: {
                    view.setPressed(true);
                    handler.sendMessage(handler.obtainMessage(
                            id == IdRes.button_increase_light_brightness
                                    ? MSG_HOLDING_PRESS_LIGHT_INCREASE : MSG_HOLDING_PRESS_LIGHT_DECREASE,
                            this));
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setPressed(false);
                    handler.removeMessages(MSG_HOLDING_PRESS_LIGHT_INCREASE);
                    handler.removeMessages(MSG_HOLDING_PRESS_LIGHT_DECREASE);
                    break;
            }
        } else {
            // Other views get false so their normal touch handling runs.
            handled = false;
        }
        return handled;
    }

    /**
     * Keeps currentItem on the queue entry whose id equals the stored playbackState's active id.
     * The queue is searched only when there is no current item or that id has moved. Example:
     * active id 4 and queue ids 2, 4, 9 pick the second entry; with no queue or no match,
     * currentItem stays null and the song fields go blank.
     */
    void updatePlaybackState(PlaybackStateCompat state) {
        Log2.infoFiltered(TAG, "onPlaybackStateChanged " + state);
        if (state != null) {
            // find the queue item that matches the active queue id
            if (currentItem == null || currentItem.getQueueId() != playbackState.getActiveQueueItemId()) {
                if (currentItem != null) {
                    currentItem = null;
                }
                if (queue != null) {
                    Iterator iterator = queue.iterator();
                    while (iterator.hasNext()) {
                        MediaSessionCompat.QueueItem item = (MediaSessionCompat.QueueItem) iterator.next();
                        if (item.getQueueId() == playbackState.getActiveQueueItemId()) {
                            currentItem = item;
                            break;
                        }
                    }
                }
            }
            Log2.infoFiltered(TAG, "Queue From MediaController *** Title " + mediaController.getQueueTitle()
                    + "\n: Queue: " + mediaController.getQueue() + "\n Metadata " + mediaController.getMetadata());
            updateViews(getView());
        }
    }

    private void updateViews(View view) {
        updateAlbumArt(view);
        updateSongInfo(view);
        updatePlayButton(view);
    }

    /**
     * Level 1 for the same active states the play button pauses, 0 otherwise, so the icon matches
     * what a tap will do.
     */
    private void updatePlayButton(View view) {
        LevelListDrawable drawable = (LevelListDrawable) ((ImageView) view.findViewById(IdRes.play_operation)).getDrawable();
        int level = 0;
        if (playbackState != null) {
            switch (playbackState.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_FAST_FORWARDING:
                case PlaybackStateCompat.STATE_REWINDING:
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                    level = 1;
            }
        }
        drawable.setLevel(level);
    }

    /**
     * Empty strings clear both fields when there is no current item; the album comes from the
     * item's description extras under the standard metadata album key.
     */
    private void updateSongInfo(View view) {
        CharSequence title = "";
        CharSequence album = "";
        if (currentItem != null) {
            title = currentItem.getDescription().getTitle();
            album = currentItem.getDescription().getExtras().getString("android.media.metadata.ALBUM");
        }
        TextView titleView = (TextView) view.findViewById(IdRes.title);
        TextView albumView = (TextView) view.findViewById(IdRes.album);
        titleView.setText(title);
        albumView.setText(album);
    }

    /**
     * The art URI extra is loaded as a file path with Drawable.createFromPath, which returns null
     * when it can't decode the file, so a missing URI and a failed load both clear the image.
     */
    private void updateAlbumArt(View view) {
        ImageView albumArt = (ImageView) view.findViewById(IdRes.icon);
        Drawable drawable = null;
        if (currentItem != null) {
            String uri = currentItem.getDescription().getExtras().getString("android.media.metadata.ALBUM_ART_URI");
            if (uri != null) {
                drawable = Drawable.createFromPath(uri);
            }
        }
        if (drawable != null) {
            albumArt.setImageDrawable(drawable);
        } else {
            albumArt.setImageDrawable(null);
        }
    }
}
