package com.zalrirel.android.app.base.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.zalrirel.android.app.base.service.bluetooth.ServiceBinder;

class PresenterServiceConnection implements ServiceConnection {
	final PresenterActivity activity;

	PresenterServiceConnection(PresenterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The bound service must return a ServiceBinder, or this cast throws ClassCastException.
		activity.presenter.attachService(((ServiceBinder)service).getService());
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Called when the service connection is lost. release can thus run twice: here and again
		// in PresenterActivity.onDestroy.
		activity.presenter.release();
	}

}
