/*
 * Checks by reflection that each public static int in the code's id-holder classes equals the
 * same-named field of the generated R class, and covers two views no screen test inflates. The
 * application is replaced by a plain Application, so the tests run without the app's own startup.
 * themedActivity() gives both view tests an AppCompat host under the app's theme.
 */
package com.zalrirel.android.app.speaker.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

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

/** The code's numeric resource ids against the generated R, and what no screen test opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Each call checks one holder class against one generated class and returns how many constants
     * matched.
     */
    @Test
    public void everyIdConstantEqualsTheGeneratedId() throws Exception {
        // The third argument is true where every constant must have a resource (layouts and bool
        // flags), false where constants with no resource are skipped.
        int checked = check(ViewIds.class, R.id.class, false)
                + check(IdRes.class, R.id.class, false)
                + check(com.zalrirel.android.app.base.app.StringResources.class, R.string.class, false)
                + check(StringResources.class, R.string.class, false)
                + check(IntegerResIds.class, R.integer.class, false)
                + check(com.zalrirel.android.app.base.app.LayoutIds.class, R.layout.class, true)
                + check(LayoutIds.class, R.layout.class, true)
                + check(BuildFlags.class, R.bool.class, true);
        // A low total means the reflection matched far fewer names than expected, so the test
        // fails instead of passing with almost nothing checked.
        assertTrue(checked > 300);
    }

    /** Names the resources do not declare (strings no code reads) are passed over unless all must exist. */
    private static int check(Class<?> constants, Class<?> generated, boolean allDeclared) throws Exception {
        int checked = 0;
        // getFields returns public fields only, inherited ones included, so non-public constants
        // are never compared.
        for (Field field : constants.getFields()) {
            // Instance fields and fields of any other type, such as strings or arrays, are
            // skipped.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            Field id;
            try {
                id = generated.getField(field.getName());
            } catch (NoSuchFieldException e) {
                // The assertion fails only when allDeclared is true; otherwise the missing name is
                // passed over.
                assertTrue(constants.getSimpleName() + "." + field.getName() + " has no resource", !allDeclared);
                continue;
            }
            // getInt(null) reads static values; a mismatch reports the holder's full class name
            // and field name.
            assertEquals(constants.getName() + "." + field.getName(), id.getInt(null), field.getInt(null));
            checked++;
        }
        return checked;
    }

    /** An AppCompat activity under the app's theme; AppCompat refuses any other theme. */
    private static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so AppCompat sees AppTheme when the
        // activity is created.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /** The screen tests open every other layout; nothing opens the password-verify dialog. */
    @Test
    public void thePasswordVerifyLayoutHoldsThePasswordField() {
        AppCompatActivity activity = themedActivity();
        // The parent supplies layout parameters, but with attachToRoot false the returned root is
        // the layout's own top view.
        View root = activity.getLayoutInflater().inflate(
                com.zalrirel.android.app.base.app.LayoutIds.dialog_password_verify, new FrameLayout(activity), false);
        assertNotNull(root.findViewById(ViewIds.password));
    }

    @Test
    public void colorPickerReportsThePaletteColourUnderTheTouch() {
        AppCompatActivity activity = themedActivity();
        ColorPicker picker = new ColorPicker(activity);
        // A one-element array lets the anonymous listener write a result; it stays 0 if the
        // listener never fires.
        final int[] picked = {0};
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                picked[0] = color;
            }
        });
        // Measuring and laying out at 700 by 100 gives the palette a real size; without it the
        // view is zero by zero and no touch point falls on a block.
        picker.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 700, 100);
        View palette = picker.findViewById(ViewIds.color_picker_background);
        // The palette's first block is red: a release over it reports red.
        long now = SystemClock.uptimeMillis();
        // Only a release is sent, with no preceding press, so the picker must report on ACTION_UP
        // alone.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 50, 0));
        assertEquals(0xffff0000, picked[0]);
    }
}
