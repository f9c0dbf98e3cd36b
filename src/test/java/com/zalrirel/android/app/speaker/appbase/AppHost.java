/*
 * The constructor must run before launch. It prepares the adapter, permissions, media data and
 * both services, then registers each service's binder against the exact intent the app binds with,
 * so the bindings made while ActivityMain starts reach these instances. launch, openSpeaker, idle
 * and advance then drive the activity by stepping the main looper by hand.
 */
package com.zalrirel.android.app.speaker.appbase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.zalrirel.android.app.base.service.music2.MusicLibrary;
import com.zalrirel.android.app.base.service.music2.ServiceMusic2;
import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;
import com.zalrirel.android.app.speaker.service.bt.SpeakerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Does the host system's part for the screens under Robolectric: Bluetooth on, permissions
 * granted, the music library stand-in registered, SpeakerService and ServiceMusic2 created and
 * handed to the app's bindService calls, then ActivityMain launched.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final SpeakerService speakerService;
    public final ServiceMusic2 musicService;
    public ActivityController<ActivityMain> controller;

    public AppHost() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Sixty-second songs keep playing through the few seconds the screen tests advance the
        // clock.
        MusicLibrary.install(app, 60000);
        speakerService = Robolectric.buildService(SpeakerService.class).create().get();
        musicService = Robolectric.buildService(ServiceMusic2.class).create().get();
        Intent speaker = new Intent(app, SpeakerService.class);
        // The registered intent must match the app's bind: an explicit intent to SpeakerService
        // here, and for music the browser-service action with ServiceMusic2 as its component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(speaker, speaker.getComponent(), speakerService.onBind(speaker));
        Intent music = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(app, ServiceMusic2.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(music, music.getComponent(), musicService.onBind(music));
    }

    public ActivityMain launch() {
        // setup takes the activity through create, start and resume to visible; idle then runs the
        // work those steps posted.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller.get();
    }

    /** Launches, waits out the welcome screen, then connects the speaker from its row and opens its screen. */
    public ActivityMain openSpeaker(FakeSpeaker speaker) {
        ActivityMain activity = launch();
        // Three seconds of clock time passes the welcome screen, after which the device list
        // exists.
        advance(3000);
        speaker.advertise(0xFFE0);
        ListView list = (ListView) activity.findViewById(IdRes.device_list);
        ((Switch) list.getAdapter().getView(0, null, list).findViewById(IdRes.connect_switch)).setChecked(true);
        idle();
        // The speaker answers only after the switch has started the connection, and each step is
        // idled so its callbacks land before the next step.
        speaker.acceptConnection();
        idle();
        list.getAdapter().getView(0, null, list).findViewById(IdRes.device_name).performClick();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due, so timed
        // screen changes and timeouts happen in test time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
