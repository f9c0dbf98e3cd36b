/*
 * Tests the device list screen: the welcome delay, how advertised speakers are listed and ordered,
 * connecting and disconnecting with a row's switch, the connecting dialog, deleting a row and
 * reopening a remembered speaker. setUp only creates the host and one speaker, and each test
 * launches on its own, so tests that turn Bluetooth off or set the last device do so before
 * launch. Rows are built afresh from the adapter on every call, so each check sees the adapter's
 * current state.
 */
package com.zalrirel.android.app.speaker.appbase;

import static com.zalrirel.android.app.speaker.appbase.AppHost.advance;
import static com.zalrirel.android.app.speaker.appbase.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrirel.android.app.base.service.device.DefaultDeviceDatabase;
import com.zalrirel.android.app.speaker.service.bt.FakeSpeaker;
import com.zalrirel.android.app.speaker.service.bt.SpeakerDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListScreenTest {
    private AppHost host;
    private ActivityMain activity;
    private FakeSpeaker speaker;

    @Before
    public void setUp() {
        host = new AppHost();
        speaker = new FakeSpeaker("00:11:22:33:44:55", "Party");
    }

    private void launchToList() {
        activity = host.launch();
        // Three seconds of clock time passes the welcome screen, after which the device list view
        // exists.
        advance(3000);
    }

    /** Lists the speaker and connects it with its row's switch. */
    private void connect() {
        launchToList();
        speaker.advertise(0xFFE0);
        rowSwitch(0).setChecked(true);
        idle();
        speaker.acceptConnection();
        idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(IdRes.device_list);
    }

    private View row(int i) {
        // A null convertView builds a new row on every call, so a switch changed through one
        // call's view is read back through another view of the same position.
        return list().getAdapter().getView(i, null, list());
    }

    private Switch rowSwitch(int i) {
        return (Switch) row(i).findViewById(IdRes.connect_switch);
    }

    private TextView rowName(int i) {
        return (TextView) row(i).findViewById(IdRes.device_name);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void welcomeShowsFullScreenThenTheListWithVersionAndSpeakersByName() {
        activity = host.launch();
        // The welcome screen runs full screen and shows no list until 3000 ms have passed.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.findViewById(IdRes.device_list));

        advance(3000);
        // The version label holds the app_version string formatted with 1.0.
        assertEquals(activity.getString(StringResources.app_version, "1.0"),
                ((TextView) activity.findViewById(IdRes.app_version)).getText().toString());

        // Zebra is advertised before Party, yet Party lands in row 0, so rows are ordered by name,
        // not by discovery.
        new FakeSpeaker("00:11:22:33:44:66", "Zebra").advertise(0xFFE0);
        speaker.advertise(0xFFE0);
        idle();
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Party", rowName(0).getText().toString());
        assertEquals("Zebra", rowName(1).getText().toString());
        // A listed but unconnected speaker has its switch enabled and off.
        assertTrue(rowSwitch(0).isEnabled());
        assertFalse(rowSwitch(0).isChecked());
    }

    @Test
    public void aSpeakerThatBecomesUnavailableLeavesTheList() {
        launchToList();
        speaker.advertise(0xFFE0);
        // The adapter reporting STATE_OFF removes every listed speaker.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void bluetoothEnablingIsAskedWhenItIsOff() {
        // Turned off before launch, so the first screen sees a disabled adapter and asks to enable
        // it through an activity started for result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        launchToList();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void switchConnectsWithADialogThenTheNameOpensTheSpeakerScreen() {
        launchToList();
        speaker.advertise(0xFFE0);
        rowSwitch(0).setChecked(true);
        idle();
        // Turning the switch on shows the connecting dialog, titled with the speaker's name.
        Dialog connecting = dialog("DialogCancel").getDialog();
        assertTrue(connecting.isShowing());
        assertEquals("Party", shadowOf(connecting).getTitle().toString());

        // Once the speaker answers, the dialog is removed and the switch stays on and enabled.
        speaker.acceptConnection();
        idle();
        assertNull(dialog("DialogCancel"));
        assertTrue(rowSwitch(0).isChecked());
        assertTrue(rowSwitch(0).isEnabled());

        rowName(0).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentDevice"));
        // Opening the speaker's screen stores its address as the last device.
        assertEquals("00:11:22:33:44:55", LastDevicePrefs.getLastDevice(activity));

        // The action bar's back button removes the speaker fragment, and the list comes back.
        activity.findViewById(IdRes.action_bar_back).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentDevice"));
        assertNotNull(list());

        // The connected row, recycled for a speaker that is not connected, opens nothing.
        new FakeSpeaker("00:11:22:33:44:66", "Zebra").advertise(0xFFE0);
        idle();
        // Passes row 0's view, built for the connected speaker, as convertView for row 1. Zebra
        // sorts after Party, so row 1 is the unconnected speaker. The stored last device stays
        // unchanged, which shows its name click opened nothing.
        list().getAdapter().getView(1, row(0), list()).findViewById(IdRes.device_name).performClick();
        idle();
        assertEquals("00:11:22:33:44:55", LastDevicePrefs.getLastDevice(activity));
    }

    @Test
    public void cancelInTheConnectingDialogStopsTheSession() {
        launchToList();
        speaker.advertise(0xFFE0);
        rowSwitch(0).setChecked(true);
        idle();
        ((android.app.AlertDialog) dialog("DialogCancel").getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The negative button dismisses the dialog and closes the speaker's GATT connection.
        assertNull(dialog("DialogCancel"));
        assertTrue(speaker.gatt() != null && shadowOf(speaker.gatt()).isClosed());
    }

    @Test
    public void linkLostWhileConnectingShowsTheConnectError() {
        launchToList();
        speaker.advertise(0xFFE0);
        rowSwitch(0).setChecked(true);
        idle();
        speaker.acceptConnection();
        // A disconnect right after the connection is accepted, reported with GATT_SUCCESS, still
        // ends in the connect error toast.
        speaker.linkChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
        idle();

        assertEquals(activity.getString(StringResources.connect_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchOffDisconnectsAndForgetsTheLastDevice() {
        // Opening and leaving the speaker screen stores the last device, so switching off has
        // something to forget.
        connect();
        rowName(0).performClick();
        idle();
        activity.findViewById(IdRes.action_bar_back).performClick();
        idle();

        rowSwitch(0).setChecked(false);
        idle();
        // Switching off clears the stored last device and closes the GATT connection.
        assertEquals("", LastDevicePrefs.getLastDevice(activity));
        assertTrue(shadowOf(speaker.gatt()).isClosed());
    }

    @Test
    public void longPressDeleteRemovesTheRowAndTheSavedDevice() {
        connect();
        // Connecting saved the speaker in the device database as its only entry.
        assertEquals(1, new DefaultDeviceDatabase(activity).loadAll().size());

        rowName(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(activity.getString(StringResources.action_delete), menu.getMenu().getItem(0).getTitle().toString());
        // Calls the popup's listener directly with the first item, labelled delete, as a tap on it
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idle();

        assertEquals(0, list().getAdapter().getCount());
        // Delete removes both the row and the saved database entry.
        assertEquals(0, new DefaultDeviceDatabase(activity).loadAll().size());
    }

    @Test
    public void aRememberedSpeakerReopensAndClosesWhenNotReadyIn8Seconds() {
        // Set before launch, so the list screen finds a remembered address when that speaker is
        // advertised.
        LastDevicePrefs.setLastDevice(host.app, "00:11:22:33:44:55");
        launchToList();
        speaker.advertise(0xFFE0);
        // The speaker screen opens as soon as the remembered speaker is advertised, with the
        // progress bar shown while the session reports connection state 2.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentDevice"));
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.layout_progress_bar).getVisibility());
        SpeakerDevice session = (SpeakerDevice) host.speakerService.getDevices().get(0);
        assertEquals(2, session.getConnectionState());

        // The speaker never accepts the connection, so after 8000 ms the screen is removed and the
        // GATT connection closed.
        advance(8000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentDevice"));
        assertTrue(shadowOf(speaker.gatt()).isClosed());
    }
}
