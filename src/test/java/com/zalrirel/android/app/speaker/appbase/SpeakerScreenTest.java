/*
 * Drives the speaker control screen of ActivityMain against a FakeSpeaker and checks the frames
 * written to it and the level of the music stream. setUp sets the stream to 5 before the screen
 * opens, so the seek bar starts from a known value. touch() sends single motion events, command()
 * reads a recorded frame's command byte, and AppHost's idle() and advance() run the work the
 * screen posts or delays.
 */
package com.zalrirel.android.app.speaker.appbase;

import static com.zalrirel.android.app.speaker.appbase.AppHost.advance;
import static com.zalrirel.android.app.speaker.appbase.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalrirel.android.app.base.app.ViewIds;
import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SpeakerScreenTest {
    private FakeSpeaker speaker;
    private ActivityMain activity;
    private AudioManager audio;

    @Before
    public void setUp() {
        speaker = new FakeSpeaker("00:11:22:33:44:55", "Party");
        AppHost host = new AppHost();
        audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Set before openSpeaker, so the screen reads 5 when it builds its volume controls.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity = host.openSpeaker(speaker);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Press time and event time are the same, and no meta keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private int command(int frame) {
        // Byte 2 of a frame is the command; masking with 0xFF makes a signed byte unsigned, so
        // 0xB1 compares as 177 rather than -79.
        return speaker.frames.get(frame)[2] & 0xFF;
    }

    @Test
    public void everyControlWritesItsFrameToTheSpeaker() {
        View palette = activity.findViewById(ViewIds.color_picker_background);
        // A release at x = 1 and half the height lands on the palette's left edge and writes one
        // frame with command 0x25.
        touch(palette, MotionEvent.ACTION_UP, 1, palette.getHeight() / 2f);
        idle();
        assertEquals(1, speaker.frames.size());
        assertEquals(0x25, command(0));

        int[] buttons = {IdRes.button_light_switch, IdRes.button_audio_source_switch, IdRes.button_power_off,
                IdRes.button_flash, IdRes.button_strobe, IdRes.button_music, IdRes.button_smooth, IdRes.button_fade};
        // All eight clicks happen before one idle(), so their frames queue up and are written in
        // click order, frames 1 to 8.
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        idle();
        assertEquals(9, speaker.frames.size());
        Set<String> distinct = new HashSet<String>();
        for (int i = 1; i < 9; i++) {
            // The first three buttons (light switch, audio source, power off) send command 0xB1
            // and the five effect buttons 0x2D.
            assertEquals(i <= 3 ? 0xB1 : 0x2D, command(i));
            distinct.add(command(i) + "/" + speaker.frames.get(i)[3]);
        }
        // Each command and value pair is distinct, so no two buttons write the same frame.
        assertEquals(8, distinct.size());

        // Holding a brightness button repeats its step every 100 ms until it is released.
        View down = activity.findViewById(IdRes.button_decrease_light_brightness);
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        advance(250);
        touch(down, MotionEvent.ACTION_UP, 1, 1);
        advance(500);
        // Worked count: 9 frames before, three more during the 250 ms hold (one when pressed and
        // repeats at 100 ms steps) gives 12, and the 500 ms after release add none.
        assertEquals(12, speaker.frames.size());
        touch(activity.findViewById(IdRes.button_increase_light_brightness), MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        touch(activity.findViewById(IdRes.button_increase_light_brightness), MotionEvent.ACTION_UP, 1, 1);
        idle();
        // Pressing without advancing the clock sends exactly one frame, so 12 becomes 13.
        assertEquals(13, speaker.frames.size());
        // Frame 11 is the last decrease step and frame 12 the increase step; read unsigned, the
        // increase carries the larger value.
        assertTrue((speaker.frames.get(11)[3] & 0xFF) < (speaker.frames.get(12)[3] & 0xFF));

        // A hold that the system cancels stops repeating as a release does.
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        touch(down, MotionEvent.ACTION_CANCEL, 1, 1);
        advance(500);
        // The press adds one frame (14), the cancel stops the repeats through the next 500 ms, and
        // the button's pressed state is cleared.
        assertEquals(14, speaker.frames.size());
        assertFalse(down.isPressed());
    }

    @Test
    public void seekBarMuteAndVolumeKeysDriveTheMusicStream() {
        SeekBar seekBar = (SeekBar) activity.findViewById(IdRes.seekbar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());
        // The seek bar starts at 5, the level set in setUp.
        assertEquals(5, seekBar.getProgress());

        View mute = activity.findViewById(IdRes.button_mute);
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, ((ImageView) mute).getDrawable().getLevel());
        mute.performClick();
        // Unmuting restores the level held before muting (5), and the button's level returns to 0.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, ((ImageView) mute).getDrawable().getLevel());

        seekBar.setProgress(8);
        // setProgress alone leaves the volume unchanged; only the stop-tracking callback applies
        // it.
        shadowSeek(seekBar);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // onKeyDown returns true for the volume key and raises the stream by one step, from 8 to
        // 9, before any idle().
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle();

        // While muted, the speaker's A2DP link changing restores the remembered level.
        mute.performClick();
        activity.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, speaker.device)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        idle();
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void shadowSeek(SeekBar seekBar) {
        // The user lets go of the thumb: the listener applies the bar's position.
        org.robolectric.Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }
}
