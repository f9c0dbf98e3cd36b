/*
 * Builds the rows of the device list straight from the owning DeviceListFragment's devices list,
 * which the adapter reads but never changes. Each row shows the device name and a switch whose
 * checked and enabled states follow the device's connection state. Both views carry the
 * SessionHost as their tag, so the fragment's click, long-click and checked-change handlers, all
 * registered on the owner, can tell which device was touched.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrirel.android.ble.connection.SessionHost;

class DeviceListAdapter extends BaseAdapter {
	final DeviceListFragment owner;
    private final LayoutInflater inflater;

	public DeviceListAdapter(DeviceListFragment owner) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(owner.getActivity());
    }

    @Override
    public int getCount() {
        return owner.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so after refreshList re-sorts the list the same id can name
        // a different device.
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.list_item_device, parent, false);
        } else {
            view = convertView;
        }

        // The list holds only SessionHost objects, because the fragment fills it through
        // addDevice.
        final SessionHost device = (SessionHost)owner.devices.get(position);


        TextView deviceName = (TextView)view.findViewById(IdRes.device_name);

        deviceName.setText(device.getDeviceName());
        deviceName.setTag(device);
        deviceName.setOnLongClickListener(owner);


        Switch connectStatus = (Switch)view.findViewById(IdRes.connect_switch);
        // The listener is detached before setChecked so that drawing the row from the state does
        // not reach the owner's onCheckedChanged and start or stop a session; it is attached again
        // once the state is applied.
        connectStatus.setOnCheckedChangeListener(null);

        // A recycled row may still hold the open-screen listener of a connected device.
        deviceName.setOnClickListener(null);
        // States 0 and 4 lock the switch off, 1 leaves it off but usable, 2 and 5 lock it on, and
        // only 3 leaves it on and usable and lets the name open the device screen; any other value
        // keeps whatever the recycled row showed.
        switch (device.getConnectionState()) {
            case 0:
            case 4:
                connectStatus.setChecked(false);
                connectStatus.setEnabled(false);
                break;
            case 1:
                connectStatus.setChecked(false);
                connectStatus.setEnabled(true);

                break;
            case 2:
                connectStatus.setChecked(true);
                connectStatus.setEnabled(false);
                break;
            case 3:
                deviceName.setOnClickListener(owner);
                connectStatus.setChecked(true);
                connectStatus.setEnabled(true);
                break;
            case 5:
                connectStatus.setChecked(true);
                connectStatus.setEnabled(false);
                break;
        }
        connectStatus.setOnCheckedChangeListener(owner);

        connectStatus.setTag(device);
        return view;
    }
}
