/*
 * Drives the music screens of ActivityMain, opened by AppHost for a FakeSpeaker, by clicking views
 * and reading the list rows and player widgets. Helpers read each row's first text, tap rows, read
 * drawable levels and press the action bar's back button; each action is followed by idle() so
 * posted work runs before the assertions. The tests browse the four library categories, run the
 * player's controls, and toggle mute through the volume key.
 */
package com.zalrirel.android.app.speaker.appbase;

import static com.zalrirel.android.app.speaker.appbase.AppHost.idle;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    private ActivityMain activity;

    @Before
    public void setUp() {
        // Every test starts from a new activity; the address only identifies the speaker, and
        // "Party" is its shown name.
        activity = new AppHost().openSpeaker(new FakeSpeaker("00:11:22:33:44:55", "Party"));
    }

    /**
     * Every browse screen and the favourites list are read through the view with the platform list
     * id.
     */
    private ListView list() {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position, so rows
            // outside the visible area are read too.
            TextView first = (TextView) adapter.getView(i, null, list()).findViewById(android.R.id.text1);
            if (first == null) {
                // Rows built from the app's own layout carry IdRes.text1 in place of the platform
                // id, so the row is built again and searched under that id.
                first = (TextView) adapter.getView(i, null, list()).findViewById(IdRes.text1);
            }
            rows.add(first.getText().toString());
        }
        return rows;
    }

    private void tapRow(int position) {
        // No row view is passed; the position is also given as the item id.
        list().performItemClick(null, position, position);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int level(int id) {
        // The widgets show their state through the drawable's level, so the asserted numbers are
        // states such as on or off, not counts.
        return ((ImageView) activity.findViewById(id)).getDrawable().getLevel();
    }

    private void back() {
        // Back goes through the action bar's button, not the system back key.
        activity.findViewById(IdRes.action_bar_back).performClick();
        idle();
    }

    @Test
    public void theFourCategoriesBrowseTheLibrary() {
        activity.findViewById(IdRes.button_music_songs).performClick();
        idle();
        assertEquals("[Blue Sky, Night Drive, Rain]", rows().toString());
        back();

        activity.findViewById(IdRes.button_music_artists).performClick();
        idle();
        assertEquals("[Ann, Bob]", rows().toString());
        // Row 0 is "Ann", whose list holds two songs; the two back() calls below first return to
        // artists, then to the category screen.
        tapRow(0);
        assertEquals("[Blue Sky, Rain]", rows().toString());
        back();
        back();

        activity.findViewById(IdRes.button_music_albums).performClick();
        idle();
        assertEquals("[Morning, Late]", rows().toString());
        back();

        activity.findViewById(IdRes.button_favorite).performClick();
        idle();
        // Nothing has been marked favourite in a new test, so the favourites list has no rows.
        assertEquals("[]", rows().toString());
    }

    @Test
    public void aSongTapPlaysItInThePlayerWithItsControls() {
        activity.findViewById(IdRes.button_music_songs).performClick();
        idle();
        tapRow(0);

        assertEquals(activity.getString(R.string.play), text(IdRes.actoin_bar_title));
        assertEquals("Blue Sky", text(IdRes.title));
        assertEquals("Morning", text(IdRes.album));
        // A song started from its row shows level 1; each click on the same control switches 1 to
        // 0 and back again.
        assertEquals(1, level(IdRes.play_operation));

        activity.findViewById(IdRes.play_operation).performClick();
        idle();
        assertEquals(0, level(IdRes.play_operation));
        activity.findViewById(IdRes.play_operation).performClick();
        idle();
        assertEquals(1, level(IdRes.play_operation));

        activity.findViewById(IdRes.next).performClick();
        idle();
        // Next and previous follow the song list's order: Blue Sky, then Night Drive, then back to
        // Blue Sky.
        assertEquals("Night Drive", text(IdRes.title));
        activity.findViewById(IdRes.previous).performClick();
        idle();
        assertEquals("Blue Sky", text(IdRes.title));

        // The loop control cycles through four levels: starting from 0, four clicks give 1, 2, 3
        // and then wrap to 0.
        for (int expected : new int[] {1, 2, 3, 0}) {
            activity.findViewById(IdRes.loop_method).performClick();
            idle();
            assertEquals(expected, level(IdRes.loop_method));
        }

        // The song is marked favourite from the player; two back() calls return to the category
        // screen, where the favourites list now shows it.
        activity.findViewById(IdRes.favorite).performClick();
        idle();
        assertEquals(1, level(IdRes.favorite));
        back();
        back();
        activity.findViewById(IdRes.button_favorite).performClick();
        idle();
        assertEquals("[Blue Sky]", rows().toString());
    }

    @Test
    public void thePlayersMuteSwitchesBetweenSilenceAndFullVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A nonzero starting level (6) shows that unmuting goes to the stream's maximum rather
        // than back to the earlier level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        activity.findViewById(IdRes.button_music_songs).performClick();
        idle();
        tapRow(0);
        // The player's seek bar spans the music stream's whole range.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                ((SeekBar) activity.findViewById(IdRes.seekbar)).getMax());

        // The key goes straight to the activity's handler with no event object, so only the key
        // code decides the outcome.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_MUTE, null);
        idle();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_MUTE, null);
        idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
