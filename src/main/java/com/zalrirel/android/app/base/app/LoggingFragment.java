/*
 * Wraps a support Fragment so that each lifecycle callback first writes a Log2.infoFiltered line
 * under getLogTag and then calls super. onCreateView returns null, so the fragment has no UI
 * unless a subclass overrides it; WelcomeFragment calls super only for the log line and then
 * inflates its own layout.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zalrirel.android.util.Log2;

public abstract class LoggingFragment extends Fragment {

	/**
	 * Used by every callback, including onAttach before attachment, so it must not depend on later
	 * state.
	 */
	protected abstract String getLogTag();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreateView(" + inflater + ", "
				+ container + ", " + savedInstanceState + ")");
		// Null tells the framework the fragment has no view.
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		Log2.infoFiltered(getLogTag(), "onAttach(" + activity + ")");
		// The log line comes before super in each callback, so a failure inside the framework call
		// still leaves a record of which callback was entered.
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreate(" + savedInstanceState + ")");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		Log2.infoFiltered(getLogTag(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onActivityCreated(" + savedInstanceState + ")");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log2.infoFiltered(getLogTag(), "onStart()");
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log2.infoFiltered(getLogTag(), "onSaveInstanceState(" + outState + ")");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		Log2.infoFiltered(getLogTag(), "onStop()");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log2.infoFiltered(getLogTag(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onViewStateRestored(" + savedInstanceState + ")");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log2.infoFiltered(getLogTag(), "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log2.infoFiltered(getLogTag(), "onPause()");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log2.infoFiltered(getLogTag(), "onDestroy()");
		super.onDestroy();
	}
}
