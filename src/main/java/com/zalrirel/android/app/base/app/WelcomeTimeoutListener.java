package com.zalrirel.android.app.base.app;

/**
 * Called on the main thread when the welcome delay ends, or directly from PresenterActivity.onCreate
 * when it is not the first run.
 */
public interface WelcomeTimeoutListener {
	void onTimeout();
}
