/*
 * Carries media session traffic between one MediaSession and every MediaController through static
 * fields that three Robolectric shadows share. The session shadow stores the callback handed to it
 * and each published state, metadata or queue, pushing each value to the callbacks of every
 * controller built so far. The controller shadow adds each new controller to the shared list and
 * answers its getters from the stored values. The transport-controls shadow hands each command to
 * the stored session callback, so a session must have set its callback before any control is used.
 */
package com.zalrirel.android.app.speaker.appbase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's media session service, which Robolectric leaves out: a controller's
 * transport controls reach the app's one media session callback, and what the session publishes
 * (state, metadata, queue) reaches every controller and its callbacks.
 */
public class MediaRouting {
    /**
     * Only one callback is kept: a later setCallback replaces it, so transport commands reach only
     * the last one set.
     */
    static MediaSession.Callback callback;
    /**
     * Controllers are added on construction and removed only by the resetter, so callbacks on
     * controllers from earlier in a test keep receiving updates.
     */
    static final List<MediaController> controllers = new ArrayList<MediaController>();
    /**
     * Null until the session publishes a state; metadata and queue below follow the same rule.
     */
    static PlaybackState state;
    static MediaMetadata metadata;
    static List<MediaSession.QueueItem> queue;

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler handler) {
            // The handler is ignored, so each command runs on the caller's thread and has finished
            // before the transport-control method returns.
            callback = sessionCallback;
        }

        @Implementation
        protected void setPlaybackState(PlaybackState playbackState) {
            // Stored before notifying, so a callback that reads getPlaybackState() from its
            // controller already sees the new value.
            state = playbackState;
            for (MediaController.Callback c : callbacks()) {
                c.onPlaybackStateChanged(playbackState);
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata mediaMetadata) {
            metadata = mediaMetadata;
            for (MediaController.Callback c : callbacks()) {
                c.onMetadataChanged(mediaMetadata);
            }
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> items) {
            queue = items;
            for (MediaController.Callback c : callbacks()) {
                c.onQueueChanged(items);
            }
        }

        /**
         * The callbacks are copied into a new list on each publish, so a callback registered
         * during a notification is first reached by the next one. A callback registered on two
         * controllers is called twice.
         */
        private static List<MediaController.Callback> callbacks() {
            List<MediaController.Callback> all = new ArrayList<MediaController.Callback>();
            for (MediaController controller : controllers) {
                all.addAll(shadowOf(controller).getCallbacks());
            }
            return all;
        }

        @Resetter
        public static void resetRouting() {
            // Robolectric runs resetters between tests; clearing here stops one test's callback
            // and controllers from receiving the next test's traffic.
            callback = null;
            controllers.clear();
            state = null;
            metadata = null;
            queue = null;
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        /**
         * The real controller is what callbacks are registered on, so that object is what goes
         * into the shared list.
         */
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The parent shadow's construction runs first, so the controller is fully set up
            // before other code can reach it through the list.
            super.__constructor__(context, token);
            controllers.add(real);
        }

        @Override
        @Implementation
        protected PlaybackState getPlaybackState() {
            // Every controller reads the same value whatever token it was built with.
            return state;
        }

        @Override
        @Implementation
        protected MediaMetadata getMetadata() {
            return metadata;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            return queue;
        }
    }

    /**
     * A plain shadow with no parent: every TransportControls instance sends its commands to the
     * one shared callback.
     */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            callback.onPlay();
        }

        @Implementation
        protected void pause() {
            callback.onPause();
        }

        @Implementation
        protected void skipToNext() {
            callback.onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            callback.onSkipToPrevious();
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            // The media id and extras are passed through as given, so the test sees exactly what
            // the UI sent.
            callback.onPlayFromMediaId(mediaId, extras);
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            // Custom actions arrive with their own name and arguments, unchanged.
            callback.onCustomAction(action, args);
        }
    }
}
