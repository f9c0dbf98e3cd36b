/*
 * Pauses music when the system reports that audio is becoming noisy, which is usually when
 * headphones are unplugged. It does this by sending ServiceMusic2 a pause command as a
 * started-service intent rather than touching the player itself.
 */
package com.zalrirel.android.app.base.service.music2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zalrirel.android.util.Log2;

class BecomingNoisyReceiver extends BroadcastReceiver {

    final MusicPlayback playback;

    BecomingNoisyReceiver(MusicPlayback playback) {
        this.playback = playback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Signal the service to pause playback
            Log2.info("Playback", "Headphones disconnected.");
            // isPlaying also counts a start that is still pending, so a track that is still
            // preparing gets paused too.
            if (playback.isPlaying()) {
                Intent i = new Intent(context, ServiceMusic2.class);
                i.setAction(ServiceMusic2.ACTION_CMD);
                i.putExtra(ServiceMusic2.CMD_NAME, ServiceMusic2.CMD_PAUSE);
                playback.service.startService(i);
            }
        }
    }
}
