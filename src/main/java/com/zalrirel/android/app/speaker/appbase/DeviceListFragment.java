/*
 * Shows the presenter's devices as a name-sorted list and turns user actions on it into session
 * and navigation calls. The devices list is shared with DeviceListAdapter, which draws it, and
 * DeviceNameComparator, which orders it; additions go through addDevice, which keeps out hidden
 * states and duplicates, and changes are followed by a notifyDataSetChanged on the adapter.
 * Turning a row's switch on records that device as connectingDevice, shows a cancelable dialog and
 * starts a session; later state updates, a resume or the dialog's result close it. Clicking a
 * connected device's name opens DeviceFragment, and the last opened address is kept in
 * LastDevicePrefs so a first launch can reopen it.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalrirel.android.app.base.app.CancelDialogFragment;
import com.zalrirel.android.app.base.app.PresenterFragment;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.util.Log2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DeviceListFragment extends PresenterFragment implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "FragmentDeviceList";
    /**
     * Non-null only while the connecting dialog is up; show and dismiss test it, so at most one
     * dialog exists at a time.
     */
    private CancelDialogFragment connectingDialog;

    /**
     * Raw list of SessionHost objects read directly by DeviceListAdapter; addDevice admits only
     * states 1 to 5 and no duplicates, and the order is by name only after refreshList.
     */
    List devices = new ArrayList();

    /**
     * Device whose switch was last turned on; onDeviceUpdated compares against it by identity to
     * decide when the connecting dialog ends.
     */
    private SessionHost connectingDevice;
    private DeviceListAdapter adapter;
    /**
     * Set by onLongClick and read by onMenuItemClick, because the popup's menu item carries no
     * reference to a device.
     */
    private SessionHost lastLongClickedDevice;

    /**********************************************************************************************/
    /** Private methods                                                                            */
    /**********************************************************************************************/
    /** Sort SessionHost according to device name */
    private void sortDevices() {
        // Sorts in place by String.compareTo on the names, which is case-sensitive: "Zeta" sorts
        // before "alpha" because 'Z' (90) is below 'a' (97).
        Collections.sort(devices, new DeviceNameComparator(this));
    }

	/** Show connecting dialog */
	private  void showConnectingDialog() {
		// connectingDevice must be set first, since its name becomes the dialog title; a second
		// call while a dialog is open does nothing.
		if (connectingDialog == null && connectingDevice != null) {
			connectingDialog = new CancelDialogFragment();
			final Bundle args = new Bundle();
			args.putString("key.title", connectingDevice.getDeviceName());
			args.putString("key.content", getString(StringResources.connecting));
			connectingDialog.setArguments(args);
			// The target and request code 0 match the one case onActivityResult handles, which
			// stops the session and closes the dialog.
			connectingDialog.setTargetFragment(this, 0);
			connectingDialog.show(getFragmentManager(), "DialogCancel");
		}
	}

	/** Dismiss connecting dialog */
	private void dismissConnectingDialog() {
		if (connectingDialog != null) {
			connectingDialog.dismiss();
			connectingDialog = null;
		}
	}

	private void showDeviceMenu(View v) {
		final PopupMenu popup = new PopupMenu(getActivity(), v);

		final Menu menu = popup.getMenu();
		// The single item gets no id because onMenuItemClick treats any item as delete.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringResources.action_delete);

		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

    /** Open the device */
    private void openDevice(String address, boolean connect) {
        // Stored before navigating so that onCreate on a later first launch can reopen this
        // address.
        LastDevicePrefs.setLastDevice(getContext(), address);
        final DeviceFragment fragment = new DeviceFragment();
        final Bundle args = new Bundle();
        args.putString("key.device.address", address);
        // The connect flag reaches DeviceFragment under the same key.first_launch key that this
        // fragment reads in onCreate.
        args.putBoolean("key.first_launch", connect);
        fragment.setArguments(args);
        // Replacing the container and adding to the back stack lets the back button return to this
        // list.
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(IdRes.container, fragment, "FragmentDevice")
                .addToBackStack("FragmentDevice")
                .commit();
    }

    private void reloadDevices() {
        // Rebuilt from the presenter's map values; addDevice drops state 0 and any value outside 1
        // to 5. Nothing is sorted here, so callers follow with refreshList.
        this.devices.clear();
        for (SessionHost device : (Collection<SessionHost>) presenter.getDevices().values()) {
            addDevice(device);
        }
    }

    private void refreshList() {
        sortDevices();
        // Sorting comes before the notify so the adapter's positions match the new order when rows
        // are redrawn.
        adapter.notifyDataSetChanged();
    }

    /** Add device */
    private boolean addDevice(SessionHost device) {
        // True only when the device was really added; false for a hidden state or a duplicate,
        // which lets callers skip a needless sort and redraw.
        boolean result = false;
        if (isDeviceVisible(device)) {
            if (!devices.contains(device)) {
                devices.add(device);
                result = true;
            }
        }
        return result;
    }

    private boolean isDeviceVisible(SessionHost device) {
        boolean visible = false;
        // Only states 1 to 5 are listed, so a device reporting 0, or any other value, never gets a
        // row.
        switch (device.getConnectionState()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                visible = true;
                break;
        }
        return visible;
    }

    /**********************************************************************************************/
    /** Override methods                                                                           */
    /**********************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        /* Set layout to the fragment */
        View root = inflater.inflate(LayoutIds.fragment_device_list, container, false);

        /* Initialize Device list */
        final ListView deviceList = ((ListView)root.findViewById(IdRes.device_list));
        // The adapter reads devices through this fragment, so it sees each later change once it is
        // notified.
        adapter = new DeviceListAdapter(this);
        deviceList.setAdapter(adapter);

        /* Set version to the application */
        final TextView version = (TextView)root.findViewById(IdRes.app_version);

        try {
            // Fills the app_version format string with the package's versionName; if the lookup
            // fails, the label keeps its layout text and the error is only logged.
            version.setText(this.getString(StringResources.app_version, getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error(TAG, e.getMessage(), e);
        }
        return root;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 belongs to the connecting dialog: the session begun by
            // onCheckedChanged is stopped and the dialog closed. Other request codes are ignored.
            case 0:
                connectingDevice.stopSession();
                dismissConnectingDialog();
                break;
        }
    }

    /** Notify device added
     * this method is for notifying a SessionHost object is added
     * @param device a SessionHost object
     * */
    @Override
    public void onDeviceAdded(SessionHost device) {
        if (!devices.contains(device)) {
            if (addDevice(device)) {
                refreshList();
            }
        }
    }

    /** Notify device updated
     * this method is for notifying the status of a SessionHost is updated
     * @param device a SessionHost object
     * @param what what is updated
     * @param arg argument of updated
     * */
    @Override
    public void onDeviceUpdated(SessionHost device, int what, Object arg) {
        if (what == 10000) {
            // The dialog closes once the connecting device reports any state other than 2, whether
            // it connected or not; updates for other devices leave it open.
            if ((device == connectingDevice) && ((Integer) arg != 2)) {
                dismissConnectingDialog();
            }

            // State 0 drops the row, state 1 adds it if missing, and states 2 to 5 only redraw,
            // since the switch is drawn from the state. Updates whose what is not 10000 are
            // ignored.
            switch ((Integer) arg) {
                case 0:
                    if (devices.contains(device)) {
                        devices.remove(device);
                        // Removing keeps the remaining order, so no re-sort is needed.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (devices.contains(device)) {
                        adapter.notifyDataSetChanged();
                    } else {
                        if (addDevice(device)) {
                            // A new row may be out of order, so this path sorts before notifying.
                            refreshList();
                        }
                    }
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                case 4:
                case 5:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /** Notify device removed
     * this method is for notifying the status that a SessionHost is removed
     * @param device a SessionHost object
     * */
    @Override
    public void onDeviceRemoved(SessionHost device) {
        // List.remove returns false when the device is absent, so the adapter is notified only on
        // a real change.
        if (devices.remove(device)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is taken out of the arguments so later onCreate calls with the same arguments
        // skip the auto-open.
        if (getArguments().getBoolean("key.first_launch", false)) {
            getArguments().remove("key.first_launch");
            String address = LastDevicePrefs.getLastDevice(getContext());
            // An empty stored address, which onCheckedChanged and onMenuItemClick write to forget
            // a device, means nothing is opened.
            if (address.length()>0) {
                openDevice(address, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt and re-sorted from the presenter on every resume, so the rows match its devices
        // even if updates were missed in the meantime.
        reloadDevices();
        refreshList();
        // A leftover dialog stays open only while its device is still in state 2, the same rule
        // onDeviceUpdated applies.
        if (connectingDialog != null && connectingDevice.getConnectionState() != 2) {
            dismissConnectingDialog();
        }
    }

    /** Check if the Connection Status Switching is checked */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log2.infoFiltered(TAG, "onCheckedChanged(., " +  isChecked + ")");
        // DeviceListAdapter set the row's device as the switch's tag.
        final SessionHost device = (SessionHost)buttonView.getTag();

        /* Callback for BLE module */
        if (buttonView.isChecked()) {
            // This must be set first: showConnectingDialog reads connectingDevice for its title
            // and does nothing without it.
            connectingDevice = device;
            showConnectingDialog();
            device.startSession();
        } else {
            // Turning a device off also stops it from being the auto-open target if it was the
            // last one opened.
            if (device.getAddress().equals(LastDevicePrefs.getLastDevice(getContext()))) {
                LastDevicePrefs.setLastDevice(getContext(), "");
            }
            device.stopSession();
        }
    }

    /** onclick callback
     * This is a callback for onclick event
     * Opens the screen of the clicked device
     * @param v this is a textview from device_name
     * */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Only a state 3 row has this listener, so the device is already connected and connect
            // is passed as false.
            openDevice(((SessionHost)v.getTag()).getAddress(),false);
        }
    }

    /** long click callback
     * This is a callback for long click event
     * Shows the menu for deleting the device
     * @param v this is a textview from device_name
     * */
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        if (v instanceof TextView) {
            lastLongClickedDevice = (SessionHost)v.getTag();

	        showDeviceMenu(v);
            // Returning true consumes the long press, so it is not also taken as a click.
            handled = true;
        }
	    return handled;
    }

	/** Remove device you choose by long click **/
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		boolean handled = false;
		if (lastLongClickedDevice != null) {
			// The device is removed through the presenter, not from devices; its row goes once a
			// removal reaches onDeviceRemoved or a later reload.
			presenter.removeDevice(lastLongClickedDevice);
			// A deleted device must not stay the auto-open target, so the stored address is
			// cleared if it matches.
			if (lastLongClickedDevice.getAddress().equals(LastDevicePrefs.getLastDevice(getContext()))) {
				LastDevicePrefs.setLastDevice(getContext(), "");
			}
			handled = true;
		}
		return handled;
	}

}
