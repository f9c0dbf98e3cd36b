/*
 * Receives media button broadcasts. For each key-down event it sends a new broadcast under an
 * app-specific action, carrying only the key code in the extra "key.event". Broadcasts with any
 * other action are ignored.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import com.zalrirel.android.util.Log2;

public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.infoFiltered("RemoteControlReceiver", "onReceive(...)");

        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A press delivers a down and an up event; only the down is forwarded.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            Intent i = new Intent("com.zalrirel.app.android.sauna.appbase.action.send_media_button_event");
            // Only the key code is passed on, so receivers of the new broadcast cannot tell
            // repeats or modifier keys apart.
            i.putExtra("key.event", event.getKeyCode());
            context.sendBroadcast(i);
        }
    }
}
