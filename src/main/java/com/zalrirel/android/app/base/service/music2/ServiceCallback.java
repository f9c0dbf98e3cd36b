/*
 * Receives MusicPlayback events for ServiceMusic2. A finished track advances the shared queue
 * index by loop mode, and state changes and errors are republished through updatePlaybackState.
 */
package com.zalrirel.android.app.base.service.music2;

import java.util.Random;

class ServiceCallback implements PlaybackCallback {

    final ServiceMusic2 service;

    ServiceCallback(ServiceMusic2 service) {
        this.service = service;
    }

    @Override
    public void onPlaybackComplete() {
        // With nothing queued, a finished track goes to the stop handler.
        if (service.playingQueue == null || service.playingQueue.isEmpty()) {
            service.handleStopRequest(null);
            return;
        }
        switch (service.loopMode) {
            case ONCE:
                service.currentIndexOnQueue++;
                // Example with 3 tracks finishing index 2: ONCE moves to 3, resets to 0 and stops,
                // so the next play starts from the first track.
                if (service.currentIndexOnQueue >= service.playingQueue.size()) {
                    service.currentIndexOnQueue = 0;
                    service.handleStopRequest(null);
                } else {
                    service.handlePlayRequest();
                }
                break;
            case ALWAYS:
                service.currentIndexOnQueue++;
                if (service.currentIndexOnQueue >= service.playingQueue.size()) {
                    service.currentIndexOnQueue = 0;
                }
                service.handlePlayRequest();
                break;
            case RANDOM:
                service.currentIndexOnQueue = new Random().nextInt(service.playingQueue.size());
                service.handlePlayRequest();
                break;
            case CURRENT_SONG:
                // The index is unchanged, so the same track plays again.
                service.handlePlayRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(int state) {
        service.updatePlaybackState(null);
    }

    @Override
    public void onPlaybackError(String error) {
        service.updatePlaybackState(error);
    }
}
