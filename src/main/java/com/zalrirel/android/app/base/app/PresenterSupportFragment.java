/*
 * The LoggingCompatFragment counterpart of PresenterFragment: it takes the host's presenter in
 * onCreate and listens to it only between onStart and onStop.
 */
package com.zalrirel.android.app.base.app;

import android.os.Bundle;

public abstract class PresenterSupportFragment extends LoggingCompatFragment
		implements DeviceListener {

	protected DevicePresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the host activity is a PresenterActivity.
		presenter = ((PresenterActivity)getActivity()).getPresenter();
	}

	@Override
	public void onStart() {
		super.onStart();
		presenter.addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		presenter.removeListener(this);
	}
}
