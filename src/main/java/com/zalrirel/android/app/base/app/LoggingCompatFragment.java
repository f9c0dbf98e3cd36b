/*
 * Wraps a ListFragment so that each lifecycle callback first writes a Log2.infoFiltered line under
 * getLogTag and then defers to the framework. Subclasses get this trace without adding any code of
 * their own. Nothing here changes lifecycle behaviour; each override only adds the log line before
 * calling super.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zalrirel.android.util.Log2;

public abstract class LoggingCompatFragment extends ListFragment {

	/**
	 * Called once per callback, including onAttach before the fragment is attached, so it must not
	 * depend on state that is set up later in the lifecycle.
	 */
	protected abstract String getLogTag();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log2.infoFiltered(getLogTag(), "onCreateView(" + inflater + ", "
				+ container + ", " + savedInstanceState + ")");
		// Unlike LoggingFragment, this returns the ListFragment's own view, so subclasses keep its
		// list layout unless they override this method.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Includes the instance's toString, so attach lines from several fragments sharing one tag
		// can be told apart.
		Log2.infoFiltered(getLogTag(), this + ".onAttach(" + activity + ")");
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
		// The bundle is null on a first creation and non-null after recreation, so the logged
		// value shows which case ran.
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
		// Only the method name is logged here, not the contents of outState.
		Log2.infoFiltered(getLogTag(), "onSaveInstanceState()");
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
