/*
 * Turns message 0 into a call to the listener's onTimeout on the thread that created the handler;
 * other message codes are ignored.
 */
package com.zalrirel.android.app.base.app;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	private WelcomeTimeoutListener listener;

	public WelcomeHandler(WelcomeTimeoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onTimeout();
			break;
		}
	}
}
