/*
 * Owns the DevicePresenter and the service binding for its fragments. onCreate builds the
 * presenter, runs either the first-run flow or onTimeout at once, then binds to getServiceClass.
 * onStart and onStop start and stop the presenter; onDestroy releases it and unbinds. If the
 * activity stays stopped for a minute, QuitHandler finishes it.
 */
package com.zalrirel.android.app.base.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import com.zalrirel.android.bluetooth.BluetoothUtils;

public abstract class PresenterActivity extends BaseActivity implements
		WelcomeTimeoutListener {

	private Handler handler = new QuitHandler(this);

	private ServiceConnection serviceConnection = new PresenterServiceConnection(
			this);

	/**
	 * Keeps bind and unbind paired, because unbindService on a connection that is not bound throws
	 * IllegalArgumentException.
	 */
	private boolean serviceBound;

	protected boolean initialized;

	DevicePresenter presenter;

	private void bindToService() {
		if (!serviceBound) {
			try {
				bindService(new Intent(this, getServiceClass()),
						serviceConnection, BIND_AUTO_CREATE);
				serviceBound = true;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void unbindFromService() {
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	protected DevicePresenter createPresenter(AppCompatActivity ctx) {
		// Called once in onCreate, before any fragment reads presenter.
		return new DeviceManagerDefault(ctx);
	}

	@Override
	protected String getLogTag() {
		return "ActivityMain";
	}

	protected abstract boolean isFirstRun();

	protected abstract void onFirstRun();

	@Override
	public void onTimeout() {
		openMainScreen();
		requestBluetoothEnable();
		// initialized becomes true only here. On a first run it stays false until something, such
		// as WelcomeHandler, calls onTimeout later.
		initialized = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(LayoutIds.activity_main);
		presenter = createPresenter(this);
		if (isFirstRun()) {
			onFirstRun();
		} else {
			onTimeout();
		}
		bindToService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
		presenter.release();
		unbindFromService();
	}

	@Override
	protected void onStart() {
		super.onStart();
		handler.removeMessages(0);
		presenter.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Message 0 finishes the activity after 60000 ms, unless onStart or onDestroy removes it
		// first.
		handler.sendEmptyMessageDelayed(0, 60000);
		presenter.stop();
	}

	protected abstract void openMainScreen();

	protected abstract Class getServiceClass();

	protected void requestBluetoothEnable() {
		if (!BluetoothUtils.isBluetoothEnabled(this)) {
			startActivityForResult(new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
		}
	}
	
	public DevicePresenter getPresenter() {
		return presenter;
	}
}
