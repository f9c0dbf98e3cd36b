/*
 * Runs the fragment's delayed and repeating work on the looper of the thread that built this
 * handler: press-and-hold brightness steps, the timeout that gives up waiting for a session, and
 * volume refreshes. Each message carries its fragment in msg.obj.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceFragment.MSG_HOLDING_PRESS_LIGHT_INCREASE:
            case DeviceFragment.MSG_HOLDING_PRESS_LIGHT_DECREASE: {
                DeviceFragment fragment = (DeviceFragment) msg.obj;
                // Repeating stops once speakerDevice is null.
                if (fragment.speakerDevice != null) {
                    if (msg.what == DeviceFragment.MSG_HOLDING_PRESS_LIGHT_INCREASE) {
                        fragment.speakerDevice.increaseLightBrightness();
                    } else {
                        fragment.speakerDevice.decreaseLightBrightness();
                    }
                    // Re-posting with the same code and fragment repeats the step every
                    // TIME_HOLDING_REPEAT_INTERVAL ms until the fragment removes these messages.
                    sendMessageDelayed(obtainMessage(msg.what, fragment),
                            DeviceFragment.TIME_HOLDING_REPEAT_INTERVAL);
                }
                break;
            }
            case DeviceFragment.MSG_AUTO_TURN_OFF: {
                DeviceFragment fragment = (DeviceFragment) msg.obj;
                // Clearing the first-launch flag means a later state 5 event closes the screen in
                // onDeviceUpdated, and needsConnection defers to the base class again.
                fragment.getArguments().remove("key.first_launch");
                if (fragment.speakerDevice != null) {
                    fragment.speakerDevice.stopSession();
                }
                fragment.closeScreen();
                break;
            }
            case DeviceFragment.MSG_VOLUME_CHANGED: {
                DeviceFragment fragment = (DeviceFragment) msg.obj;
                fragment.refreshVolume();
                break;
            }
        }
    }
}
