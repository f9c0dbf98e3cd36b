/*
 * Full-screen welcome page. onStart posts message 0 to a WelcomeHandler, delayed by
 * getWelcomeDelay. When it fires, the handler calls the host activity's onTimeout. onStop leaves
 * full screen and removes the message, so the timeout fires only if the fragment stays started for
 * the whole delay; a restart begins the wait again.
 */
package com.zalrirel.android.app.base.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class WelcomeFragment extends LoggingFragment {
	private Handler handler;

	private void exitFullscreen() {
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	private void enterFullscreen() {
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(LayoutIds.fragment_welcome, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the host activity implements WelcomeTimeoutListener.
		handler = new WelcomeHandler((WelcomeTimeoutListener)getActivity());
	}

	protected abstract long getWelcomeDelay();

	@Override
	public void onStart() {
		super.onStart();
		handler.sendEmptyMessageDelayed(0, getWelcomeDelay());
		enterFullscreen();
	}

	@Override
	public void onStop() {
		super.onStop();
		exitFullscreen();
		handler.removeMessages(0);
	}
}
