package com.zalrirel.android.app.base.app;

import android.os.Handler;
import android.os.Message;
import com.zalrirel.android.util.Log2;

class QuitHandler extends Handler {

	final PresenterActivity activity;

	QuitHandler(PresenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 0, posted by PresenterActivity.onStop, finishes the activity. Other codes are
		// ignored.
		switch (msg.what) {
		case 0:
			Log2.infoFiltered("ActivityMain", "receive MSG_QUIT");
			activity.finish();
			break;
		}
	}
}
