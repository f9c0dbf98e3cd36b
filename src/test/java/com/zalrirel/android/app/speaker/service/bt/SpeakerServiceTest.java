/*
 * Runs SpeakerService under Robolectric against a FakeSpeaker, recording each ServiceCallback
 * notification as a string in events so tests can assert on exact sequences. Updates appear as
 * "type:obj", with type 10000 carrying connection states and 10001 error codes, next to "added"
 * and "deleted" entries by address. setUp grants the Bluetooth permissions, enables the adapter
 * and starts a scanning service; connect() then runs advertise, startSession and acceptConnection,
 * idling after each step so the app's posted work runs.
 */
package com.zalrirel.android.app.speaker.service.bt;

import static com.zalrirel.android.app.speaker.service.bt.FakeSpeaker.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zalrirel.android.app.base.service.bluetooth.ServiceCallback;
import com.zalrirel.android.app.base.service.device.DefaultDeviceDatabase;
import com.zalrirel.android.ble.connection.SessionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakerServiceTest {

    /**
     * Events are kept in arrival order; obj is shown through its toString.
     */
    private final List<String> events = new ArrayList<String>();
    private final ServiceCallback recorder = new ServiceCallback() {
        @Override
        public void notifyDeviceUpdated(SessionHost device, int type, Object obj) {
            events.add(type + ":" + obj);
        }

        @Override
        public void postDeviceAdded(SessionHost device) {
            events.add("added " + device.getAddress());
        }

        @Override
        public void postDeviceDeleted(SessionHost device) {
            events.add("deleted " + device.getAddress());
        }
    };
    private ServiceController<SpeakerService> controller;
    private SpeakerService service;
    private FakeSpeaker speaker;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting BLUETOOTH_CONNECT and BLUETOOTH_SCAN lets the service's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The adapter is enabled before the service starts, so startScanning() can register its
        // scan callback.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = start();
        speaker = new FakeSpeaker("00:11:22:33:44:55", "Party");
    }

    @After
    public void tearDown() {
        // Destroys whichever service is current; the reload test replaces the controller through
        // start(), so its second service is the one destroyed here.
        controller.destroy();
    }

    private SpeakerService start() {
        // Only create() runs; scanning is started by a direct call below rather than by a start
        // command.
        controller = Robolectric.buildService(SpeakerService.class).create();
        SpeakerService started = controller.get();
        started.registerCallback(recorder);
        started.startScanning();
        return started;
    }

    private SpeakerDevice session() {
        // Tests build at most one session, which is always the first in the list.
        return (SpeakerDevice) service.getDevices().get(0);
    }

    private SpeakerDevice connect() {
        speaker.advertise(0xFFE0);
        SpeakerDevice session = session();
        session.startSession();
        // Lets the app's connectGatt run, so acceptConnection() finds the GATT object it opened.
        idle();
        speaker.acceptConnection();
        idle();
        return session;
    }

    @Test
    public void scanResultsMakeOneSessionPerAdvertisingSpeaker() {
        speaker.advertise(0xFFE0);
        speaker.advertise(0xFFE0);
        // A repeated advertisement adds no second session, and a device advertising only 0x180D is
        // ignored.
        new FakeSpeaker("00:11:22:33:44:66", "Other").advertise(0x180D);

        assertEquals(1, service.getDevices().size());
        assertEquals("00:11:22:33:44:55", session().getAddress());
        assertEquals("Party", session().getDeviceName());
        assertEquals(1, events.size());
        assertEquals("added 00:11:22:33:44:55", events.get(0));
    }

    @Test
    public void connectedSpeakerIsSavedAndLoadedBackByAddressThenDeleted() {
        SpeakerDevice session = connect();
        // The state read here matches the "10000:3" update recorded in events.
        assertEquals(3, session.getConnectionState());
        assertEquals("HW-1", session.getHardwareRevision());
        assertTrue(events.contains("10000:3"));

        // A new service after destroy loads the saved speaker by address, idle with state 0,
        // before any scan runs.
        controller.destroy();
        events.clear();
        service = start();
        assertEquals(1, service.getDevices().size());
        assertEquals("00:11:22:33:44:55", session().getAddress());
        assertEquals(0, session().getConnectionState());

        speaker.advertise(0xFFE0);
        session().startSession();
        idle();
        speaker.acceptConnection();
        idle();
        List<String> states = new ArrayList<String>();
        for (String event : events) {
            if (event.startsWith("10000:")) {
                states.add(event);
            }
        }
        // Reconnecting reports the three state updates 1, 2 and 3 in that order.
        assertEquals("[10000:1, 10000:2, 10000:3]", states.toString());

        service.deleteDevice(session());
        idle();
        assertEquals(0, service.getDevices().size());
        assertTrue(events.contains("deleted 00:11:22:33:44:55"));
        // The saved row is gone as well: a new database over the same context loads nothing.
        assertEquals(0, new DefaultDeviceDatabase(service).loadAll().size());
    }

    @Test
    public void refusedConnectEndsThroughDisconnecting() {
        speaker.advertise(0xFFE0);
        session().startSession();
        idle();
        // Status 133 with disconnected, sent before any acceptance, makes the session report 2,
        // then 5, then 0 after its "added" entry.
        speaker.linkChange(133, BluetoothGatt.STATE_DISCONNECTED);
        idle();

        assertEquals("[added 00:11:22:33:44:55, 10000:2, 10000:5, 10000:0]", events.toString());
    }

    @Test
    public void linkLostDuringDiscoveryReportsConnectError() {
        speaker.advertise(0xFFE0);
        session().startSession();
        idle();
        speaker.acceptConnection();
        // The disconnect arrives before idle() runs the app's handling of the connect, so the
        // session reports error 20000 and ends at state 0.
        speaker.linkChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
        idle();

        assertTrue(events.toString(), events.contains("10001:20000"));
        assertEquals(0, session().getConnectionState());
    }

    @Test
    public void speakerWithoutControlServiceIsRejected() {
        // Set before connect() so the speaker offers no control service; the session reports error
        // 20003 and ends at state 0.
        speaker.hasControlService = false;
        SpeakerDevice session = connect();

        assertTrue(events.toString(), events.contains("10001:20003"));
        assertEquals(0, session.getConnectionState());
    }

    @Test
    public void failedWriteStillLetsTheNextQueuedCommandRun() {
        SpeakerDevice session = connect();
        // A nonzero write result refuses switchLight's write, so it is never recorded; powerOff
        // then still runs.
        shadowOf(speaker.gatt()).setWriteCharacteristicResult(1);
        session.switchLight();
        idle();
        shadowOf(speaker.gatt()).setWriteCharacteristicResult(0);
        session.powerOff();
        idle();

        assertEquals(1, speaker.frames.size());
        // Frame layout: 0xFA, 0xFA, command 0xB1, code, 0, 0, then a checksum of 0xB1 plus the
        // code, cut to one byte.
        assertArrayEquals(new byte[]{(byte) 0xFA, (byte) 0xFA, (byte) 0xB1, SpeakerDevice.CONTROL_POWER_OFF, 0, 0,
                (byte) (0xB1 + SpeakerDevice.CONTROL_POWER_OFF)}, speaker.frames.get(0));
    }

    @Test
    public void bluetoothOffStopsScanningAndTellsSessions() {
        speaker.advertise(0xFFE0);
        events.clear();
        // Only the broadcast is sent here, with the adapter left enabled; scanning stops and the
        // unconnected session reports state 0.
        service.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();

        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals("[10000:0]", events.toString());
    }

    @Test
    public void bluetoothOffWhileConnectedClosesTheLinkThatConnectsAgainLater() {
        SpeakerDevice session = connect();
        events.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Disabled before the broadcast this time; the connected session reports 5, then 0, and
        // its GATT link is closed.
        shadowOf(adapter).setEnabled(false);
        service.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("[10000:5, 10000:0]", events.toString());
        assertTrue(shadowOf(speaker.gatt()).isClosed());

        shadowOf(adapter).setEnabled(true);
        // Turning Bluetooth back on resumes scanning, so the next advertisement reaches a scan
        // callback and the same session connects over a newly opened GATT link.
        service.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        speaker.advertise(0xFFE0);
        session.startSession();
        idle();
        speaker.acceptConnection();
        idle();
        assertEquals(3, session.getConnectionState());
    }
}
