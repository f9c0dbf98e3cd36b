package com.zalrirel.android.app.speaker.appbase;

import static com.zalrirel.android.app.speaker.appbase.AppHost.advance;
import static com.zalrirel.android.app.speaker.appbase.AppHost.idle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Example run: does the host's part (AppHost, a stand-in speaker, the stand-in music library) and
 * walks the app from ActivityMain as a user would, printing what each screen shows and saving a
 * PNG of it under target/screens. Run it with the command the README gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExample {
    private ActivityMain activity;

    @Test
    public void walkThroughTheApp() throws IOException {
        AppHost host = new AppHost();
        FakeSpeaker speaker = new FakeSpeaker("00:11:22:33:44:55", "Party Speaker");
        activity = host.launch();
        show("1-welcome");

        advance(3000);
        speaker.advertise(0xFFE0);
        show("2-device-list");

        ListView list = (ListView) activity.findViewById(IdRes.device_list);
        ((Switch) list.getAdapter().getView(0, null, list).findViewById(IdRes.connect_switch)).setChecked(true);
        idle();
        speaker.acceptConnection();
        idle();
        show("3-connected");

        list.getAdapter().getView(0, null, list).findViewById(IdRes.device_name).performClick();
        idle();
        activity.findViewById(IdRes.button_flash).performClick();
        idle();
        System.out.println("the speaker was sent " + hex(speaker.frames.get(speaker.frames.size() - 1)));
        show("4-speaker");

        activity.findViewById(IdRes.button_music_songs).performClick();
        idle();
        show("5-songs");

        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        idle();
        show("6-player");
    }

    /** Prints the texts on screen and writes the screen to target/screens/NAME.png. */
    private void show(String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Robolectric draws no frames, so the screen changes' animations never run to their end:
        // one frame starts them, then they are ended as the display would, and the screen is drawn.
        for (int frame = 0; frame < 2; frame++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            ((ViewGroup) activity.findViewById(IdRes.container)).clearDisappearingChildren();
            idle();
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + name + "]" + texts);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String hex(byte[] frame) {
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) {
            hex.append(String.format("%02X ", b));
        }
        return hex.toString().trim();
    }
}
