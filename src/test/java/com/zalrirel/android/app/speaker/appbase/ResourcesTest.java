package com.zalrirel.android.app.speaker.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.LevelListDrawable;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrirel.android.app.base.app.BuildFlags;
import com.zalrirel.android.app.base.app.IntegerResIds;
import com.zalrirel.android.app.base.app.ViewIds;
import com.zalrirel.android.app.base.app.widget.ColorPicker;
import com.zalrirel.android.app.base.app.widget.OnColorChangedListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The code's numeric resource ids against the generated R, and the layouts under the app theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void everyIdConstantEqualsTheGeneratedId() throws Exception {
        int checked = check(ViewIds.class, R.id.class, false)
                + check(IdRes.class, R.id.class, false)
                + check(com.zalrirel.android.app.base.app.StringResources.class, R.string.class, false)
                + check(StringResources.class, R.string.class, false)
                + check(IntegerResIds.class, R.integer.class, false)
                + check(com.zalrirel.android.app.base.app.LayoutIds.class, R.layout.class, true)
                + check(LayoutIds.class, R.layout.class, true)
                + check(BuildFlags.class, R.bool.class, true);
        assertTrue(checked > 300);
    }

    /** Names the resources do not declare (strings no code reads) are passed over unless all must exist. */
    private static int check(Class<?> constants, Class<?> generated, boolean allDeclared) throws Exception {
        int checked = 0;
        for (Field field : constants.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            Field id;
            try {
                id = generated.getField(field.getName());
            } catch (NoSuchFieldException e) {
                assertTrue(constants.getSimpleName() + "." + field.getName() + " has no resource", !allDeclared);
                continue;
            }
            assertEquals(constants.getName() + "." + field.getName(), id.getInt(null), field.getInt(null));
            checked++;
        }
        return checked;
    }

    /** An AppCompat activity under the app's theme; AppCompat refuses any other theme. */
    private static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() {
        AppCompatActivity activity = themedActivity();
        int[][] layouts = {
                {com.zalrirel.android.app.base.app.LayoutIds.activity_main, IdRes.container},
                {com.zalrirel.android.app.base.app.LayoutIds.fragment_welcome},
                {com.zalrirel.android.app.base.app.LayoutIds.dialog_password_create,
                        ViewIds.new_password, ViewIds.new_password_confirm},
                {com.zalrirel.android.app.base.app.LayoutIds.dialog_password_verify, ViewIds.password},
                {LayoutIds.fragment_device_list, IdRes.device_list, IdRes.app_version},
                {LayoutIds.list_item_device, IdRes.device_name, IdRes.connect_switch},
                {LayoutIds.fragment_list, android.R.id.list, IdRes.action_bar_back, IdRes.actoin_bar_title},
                {LayoutIds.simple_list_item_2, IdRes.text1, IdRes.text2},
                {LayoutIds.simple_list_item_3, IdRes.text1, IdRes.text2, IdRes.text3},
                {R.layout.fragment_music_play, IdRes.action_bar_back, IdRes.actoin_bar_title, IdRes.icon,
                        IdRes.title, IdRes.album, IdRes.loop_method, IdRes.previous, IdRes.play_operation,
                        IdRes.next, IdRes.favorite, IdRes.seekbar},
                {LayoutIds.fragment_device, IdRes.action_bar_back, IdRes.actoin_bar_title, IdRes.color_picker,
                        IdRes.button_increase_light_brightness, IdRes.button_decrease_light_brightness,
                        IdRes.button_light_switch, IdRes.button_audio_source_switch, IdRes.button_power_off,
                        IdRes.button_flash, IdRes.button_strobe, IdRes.button_music, IdRes.button_smooth,
                        IdRes.button_fade, IdRes.button_music_artists, IdRes.button_music_songs,
                        IdRes.button_music_albums, IdRes.play_operation, IdRes.previous, IdRes.next,
                        IdRes.button_favorite, IdRes.button_mute, IdRes.layout_song_info, IdRes.seekbar,
                        IdRes.icon, IdRes.title, IdRes.album, IdRes.layout_progress_bar},
        };
        for (int[] layout : layouts) {
            View root = activity.getLayoutInflater().inflate(layout[0], new FrameLayout(activity), false);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(activity.getResources().getResourceEntryName(layout[0]) + " lacks "
                        + activity.getResources().getResourceEntryName(layout[i]), root.findViewById(layout[i]));
            }
            // The screens set the level of these images, so each must show a level list.
            for (int id : new int[] {IdRes.button_mute, IdRes.play_operation, IdRes.loop_method, IdRes.favorite}) {
                View view = root.findViewById(id);
                if (view != null) {
                    assertTrue(((ImageView) view).getDrawable() instanceof LevelListDrawable);
                }
            }
        }
    }

    @Test
    public void colorPickerReportsThePaletteColourUnderTheTouch() {
        AppCompatActivity activity = themedActivity();
        ColorPicker picker = new ColorPicker(activity);
        final int[] picked = {0};
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                picked[0] = color;
            }
        });
        picker.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 700, 100);
        View palette = picker.findViewById(ViewIds.color_picker_background);
        // The palette's first block is red: a release over it reports red.
        long now = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 50, 0));
        assertEquals(0xffff0000, picked[0]);
    }
}
