/*
 * Drives music playback as a state machine over PlayerState objects. All states share this
 * player's request, playlist and media player. Audio focus changes, loaded cursors, media status
 * changes, skips and stop are posted as numbered messages to a PlayerHandler, which hands each one
 * to currentState. changeState calls release() on the old state and play() on the new one.
 * loadSongs queries the media store for song ids that match the request and returns the cursor
 * through the same message path.
 */
package com.zalrirel.android.app.base.service.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.CursorLoader;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.zalrirel.android.util.Log2;

import java.util.List;

class MusicPlayer implements Loader.OnLoadCompleteListener, AudioManager.OnAudioFocusChangeListener, PlayerListener {

	private AudioManager audioManager;
	private boolean registered;
	private Context context;
	private ComponentName mediaButtonComponent;
	private PlayerEventListener listener;
	private static final String[] ID_PROJECTION = new String[] { MediaStore.Audio.Media._ID };

	PlayRequest request = new PlayRequest(this);
	PlayQueue playlist = new PlayQueue(this);
	BasicMusicPlayer mediaPlayer;

	PlayerState emptyState = new IdleState(this);
	/**
	 * Starts in emptyState; changeState is the only place in this class that swaps currentState.
	 */
	PlayerState playingState = new PlayingState(this),
	    readyState = new ReadyState(this),
	    pausedState = new PausedState(this),
	    focusLostState = new FocusLostState(this),
	    toggleState = new ToggleState(this),
	    releasedState = new ReleasedState(this),
	    currentState = emptyState;

	/**
	 * Constructed without a Looper, so the handler runs messages on the thread that creates this
	 * MusicPlayer.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new PlayerHandler(this);
	private BroadcastReceiver keyEventReceiver =
		new KeyEventReceiver(this);

	public MusicPlayer(final Context context) {
		super();
		this.context = context;
		this.mediaButtonComponent = new ComponentName(this.context, MediaButtonReceiver.class.getName());
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.mediaPlayer = new BasicMusicPlayer(context);
		this.mediaPlayer.setListener(this);
	}

	void changeState(PlayerState to) {
		// Switching to the current state does nothing and reruns neither hook. Otherwise the old
		// state's release() runs before the new state's play().
		if (currentState != to) {
			currentState.release();
			currentState = to;
			currentState.play();
		}
	}

	/**
	 * There is one placeholder per id; for example, three ids give "_id in (?,?,?)".
	 */
	private String buildSelection(List ids) {
		StringBuilder selection = new StringBuilder();
		selection.append(BaseColumns._ID).append(" in (?");
		for (int i = 1; i < ids.size(); i++) {
			selection.append(",?");
		}
		selection.append(")");
		return selection.toString();
	}

	void notifyListener(ChangeType changeType) {
		if (listener != null) {
			listener.onPlayerEvent(changeType);
		}
	}

	/**
	 * Each element must be a Long, as FavoriteStore returns; ids [12, 7] become {"12", "7"} in the
	 * placeholder order.
	 */
	private String[] toIdArray(List ids) {
		String[] strings = new String[ids.size()];
		int i = 0;
		for (Long l : (List<Long>)ids) {
			strings[i] = Long.toString(l);
			i++;
		}
		return strings;
	}

	final void loadSongs() {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		String where = null;
		String[] whereArgs = null;

		// Only one filter applies, checked in this order: favourites, then album, then artist.
		// With none set, every song under the external audio URI is queried.
		if(request.favoritesOnly) {
			List ids = FavoriteStore.getFavoriteIds(this.context);
			where = buildSelection(ids);
			whereArgs = toIdArray(ids);
		} else if(request.albumId >= 0) {
			where = MediaStore.Audio.Media.ALBUM_ID + "=?";
			whereArgs = new String[] { "" + request.albumId };
		} else if(request.artistId >= 0) {
			where = MediaStore.Audio.Media.ARTIST_ID + "=?";
			whereArgs = new String[] { "" + request.artistId };
		}

		// Only the _ID column is loaded, sorted by title, and the loader reports back through
		// onLoadComplete under listener id 0.
		this.playlist.loader = new CursorLoader(this.context, 
				uri, ID_PROJECTION, where, whereArgs, MediaStore.Audio.Media.TITLE + " ASC");
		this.playlist.loader.registerListener(0, this);
		this.playlist.loader.startLoading();
	}

	final boolean requestAudioFocus() {
		Log2.infoFiltered(TAG, "requestAudioFocus");
		int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
	}

	final void abandonAudioFocus() {
		Log2.infoFiltered(TAG, "abandonAudioFocus()");
		this.audioManager.abandonAudioFocus(this);
	}

	final void registerMediaButton() {
		Log2.infoFiltered(TAG, "registerMediaButtonEventReceiver()");
		// The registered flag prevents a double registration. In unregisterMediaButton it also
		// prevents unregistering a receiver that is not registered, which makes unregisterReceiver
		// throw.
		if (!registered) {
			this.context.registerReceiver(this.keyEventReceiver,
				new IntentFilter("com.zalrirel.app.android.sauna.appbase.action.send_media_button_event"));
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.registerMediaButtonEventReceiver(this.mediaButtonComponent);
			Log2.infoFiltered(TAG, "done");
			this.registered = true;
		}
	}

	final void unregisterMediaButton() {
		Log2.infoFiltered(TAG, "unregisterMediaButtonEventReceiver()");
		if (this.registered) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.unregisterMediaButtonEventReceiver(this.mediaButtonComponent);
			this.context.unregisterReceiver(this.keyEventReceiver);
			Log2.infoFiltered(TAG, "done");
			this.registered = false;
		}
	}

	@Override
	public void onLoadComplete(Loader loader, Object data) {
		this.onCursorLoaded(loader, (Cursor)data);
	}

	public void onCursorLoaded(Loader loader, Cursor cursor) {
		// 5: playlist cursor loaded
		this.handler.sendMessage(this.handler.obtainMessage(5, cursor));
	}

	@Override
	public void onStateChanged(final MediaPlayerStatus status) {
		// 7: media player state changed
		this.handler.removeMessages(7);
		this.handler.sendMessage(this.handler.obtainMessage(7, status));
	}

	public void setListener(PlayerEventListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying() {
		return this.currentState == this.playingState;
	}

	/**
	 * Skip and stop are posted as messages 2, 3 and 4, and whichever state is current when each
	 * message is handled acts on it.
	 */
	public void previous() {
		this.handler.sendEmptyMessage(2);
	}

	public void next() {
		this.handler.sendEmptyMessage(3);
	}

	public void stop() {
		this.handler.sendEmptyMessage(4);
	}

	/**
	 * @see android.media.AudioManager.AUDIOFOCUS_GAIN
	 * @see android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
	 * @see android.media.AudioManager.AUDIOFOCUS_LOSS
	 * @see android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
	 * @see android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus gain registers the media buttons and a permanent or transient loss unregisters
		// them; a duck leaves them as they are. Every change is then posted as message 6.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			registerMediaButton();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			unregisterMediaButton();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			unregisterMediaButton();
			break;
		}

		// 6: audio focus changed
		this.handler.sendMessage(this.handler.obtainMessage(6, focusChange, -1));
	}

	private static final String TAG = "AdvancedMusicPlayer";

}
