/*
 * Dims a color by a brightness factor and sends the result as one child LightColorTask run by the
 * composite task. A failure in that child is reported as 100801, and success is passed straight
 * through.
 */
package com.zalrirel.android.app.speaker.service.bt.task;

import android.graphics.Color;

import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Utils;
import com.zalrirel.android.ble.session.task.CompositeTask;

public class LightBrightnessTask extends CompositeTask {

    private int color;

    private float brightness;

    @Override
    public void start() {
        // Color and brightness are read here, so both setters must run before start; if either is
        // left unset it is 0 and the result is black.
        LightColorTask newTask = new LightColorTask();
        // Each channel is multiplied and then truncated toward zero, so green 255 at 0.3 gives 76;
        // Color.rgb sets alpha to 255, which the packet drops anyway.
        int newColor = Color.rgb(
                (int) (Color.red(this.color) * this.brightness),
                (int) (Color.green(this.color) * this.brightness),
                (int) (Color.blue(this.color) * this.brightness)
        );
        Log2.infoFiltered("SetLightBrightnessTask", "newColor=" + Utils.colorToString(newColor));
        newTask.setColor(newColor);
        executeTask(newTask, 0);
    }

    @Override
    public void onError(int code) {
        // The child's own code is discarded, so callers see 100801 rather than the child's 100800.
        callback.onError(100801);
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }

    @Override
    protected String getTaskName() {
        return "SetLightBrightnessTask";
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
