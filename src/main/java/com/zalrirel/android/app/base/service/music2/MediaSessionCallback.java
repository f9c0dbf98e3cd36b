/*
 * Maps media session transport controls and custom actions onto the state that ServiceMusic2
 * shares: the playing queue, the current index on it and the loop mode. Play-from-ID replaces the
 * queue and publishes it on the session. Skips move the index by loop mode, and each path that
 * picks a track ends in handlePlayRequest. Pause and stop go straight to the service's handlers,
 * and play starts only with a non-empty queue.
 */
package com.zalrirel.android.app.base.service.music2;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.zalrirel.android.util.Log2;

import java.util.Random;

class MediaSessionCallback extends MediaSessionCompat.Callback {

    final ServiceMusic2 service;

    MediaSessionCallback(ServiceMusic2 service) {
        this.service = service;
    }

    @Override
    public void onPlay() {
        Log2.info("ServiceMusic2", "play");

        // The current index is kept, so play resumes or restarts the track it points at.
        if (service.playingQueue != null && !service.playingQueue.isEmpty()) {
            service.handlePlayRequest();
        }
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        Log2.info("ServiceMusic2", "playFromMediaId mediaId:" + mediaId + "  extras=" + extras);

        // The queue and its title are published to the session before the empty check, so
        // controllers also receive a null or empty result.
        service.playingQueue =
                QueueHelper.getPlayingQueue(mediaId, service.musicProvider);
        service.session.setQueue(service.playingQueue);
        String queueTitle = MediaIdHelper.extractQueueTitle(mediaId);
        service.session.setQueueTitle(queueTitle);
        if (service.playingQueue == null || service.playingQueue.isEmpty()) {
            return;
        }
        // A negative index means the ID is not on the new queue; the queue stays replaced, but
        // nothing plays.
        service.currentIndexOnQueue = QueueHelper.getMusicIndexOnQueue(service.playingQueue, mediaId);
        if (service.currentIndexOnQueue < 0) {
            Log2.error("ServiceMusic2", "playFromMediaId: media ID " + mediaId +
                    " could not be found on queue. Ignoring.");
        } else {
            service.handlePlayRequest();
        }
    }

    @Override
    public void onPause() {
        Log2.info("ServiceMusic2", "pause. current state=" + service.playback.getPlaybackState());
        service.handlePauseRequest();
    }

    @Override
    public void onSkipToNext() {
        Log2.info("ServiceMusic2", "skipToNext");
        // Like onPlay, a skip does nothing without a non-empty queue.
        if (service.playingQueue == null || service.playingQueue.isEmpty()) {
            return;
        }
        // CURRENT_SONG has no case and falls to default, so a skip in that mode leaves the index
        // and playback unchanged.
        switch (service.loopMode) {
            case ONCE:
                // Example with 3 tracks at index 2: ONCE moves to 3, is pulled back to 2 and plays
                // nothing; ALWAYS wraps to 0 and plays.
                service.currentIndexOnQueue++;
                if (service.currentIndexOnQueue >= service.playingQueue.size()) {
                    service.currentIndexOnQueue--; // 保持不动
                } else {
                    service.handlePlayRequest();
                }
                break;
            case ALWAYS:
                service.currentIndexOnQueue++;
                if (service.currentIndexOnQueue >= service.playingQueue.size()) {
                    // 到了队列尾部，循环
                    service.currentIndexOnQueue = 0;
                }
                service.handlePlayRequest();
                break;
            case RANDOM:
                // Any index can come up, including the current one, which then restarts.
                service.currentIndexOnQueue = new Random().nextInt(service.playingQueue.size());
                service.handlePlayRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        if (ServiceMusic2.CMD_FAVORITE.equals(action)) {
            Log2.infoFiltered("ServiceMusic2", "onCustomAction: favorite for current track");
            MediaMetadataCompat track = service.getCurrentPlayingMusic();
            if (track != null) {
                String musicId = track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                // Flips the favorite flag of the current track's media ID.
                service.musicProvider.setFavorite(musicId, !service.musicProvider.isFavorite(musicId));
            }
            // The state is republished even when no track is current.
            service.updatePlaybackState(null);
        } else if (ServiceMusic2.CMD_LOOP_METHOD.equals(action)) {
            service.loopMode = service.nextLoopMode();
            service.updatePlaybackState(null);
        } else {
            Log2.error("ServiceMusic2", "Unsupported action: " + action);
        }
    }

    @Override
    public void onSkipToPrevious() {
        Log2.info("ServiceMusic2", "skipToPrevious");
        // Like onPlay, a skip does nothing without a non-empty queue.
        if (service.playingQueue == null || service.playingQueue.isEmpty()) {
            return;
        }
        // Example with 3 tracks at index 0: ONCE steps to -1, goes back to 0 and plays nothing;
        // ALWAYS wraps to index 2 and plays.
        switch (service.loopMode) {
            case ONCE:
                service.currentIndexOnQueue--;
                if (service.currentIndexOnQueue < 0) {
                    // 已经到了队列起点，保持不动
                    service.currentIndexOnQueue++;
                } else {
                    service.handlePlayRequest();
                }
                break;
            case ALWAYS:
                service.currentIndexOnQueue--;
                if (service.currentIndexOnQueue < 0) {
                    service.currentIndexOnQueue = service.playingQueue.size() - 1;
                }
                service.handlePlayRequest();
                break;
            case RANDOM:
                service.currentIndexOnQueue = new Random().nextInt(service.playingQueue.size());
                service.handlePlayRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        Log2.info("ServiceMusic2", "stop. current state=" + service.playback.getPlaybackState());
        service.handleStopRequest(null);
    }
}
