/*
 * Runs one BLE device connection as a state machine on a given Looper, with seven state objects
 * sharing this instance and its fields. Public calls such as startSession, stopSession, release,
 * onScanned and onBleStateChanged post messages to the handler, and GattCallbackHandler does the
 * same for GATT callbacks, so the current state receives them as handler messages. The states run
 * TaskRunners built by the subclass and feed finished tasks back through handleTaskResult and
 * handleTaskCode, which update the cached name, RSSI and revision fields. Changes and state
 * entries reach the single SessionCallback through dispatchEvent.
 */
package com.zalrirel.android.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrirel.android.ble.session.password.read.ReadNameTask;
import com.zalrirel.android.ble.session.task.ReadFirmwareRevisionTask;
import com.zalrirel.android.ble.session.task.IdentifyDeviceTask;
import com.zalrirel.android.ble.session.task.ReadDeviceInfoTask;
import com.zalrirel.android.ble.session.task.ReadRssiTask;
import com.zalrirel.android.ble.session.task.ReadVersionTask;
import com.zalrirel.android.ble.session.task.Task;
import com.zalrirel.android.ble.session.task.TaskRunner;
import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.gatt.BleConnector;
import com.zalrirel.android.ble.gatt.GattListener;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;
import com.zalrirel.android.util.Utils;
import com.zalrirel.android.util.state.StateMachine;

public abstract class BleDeviceConnection extends StateMachine implements SessionHost {

    /**
     * Process-wide switch shared by every connection; when false, setConnected and
     * updateConnectedState leave the connected flag unchanged, and AvailableState skips its
     * auto-connect.
     */
    static boolean sEnabled = true;

    private String name;
    private String address;
    /**
     * Stays at 10000 only with the no-argument constructor; both other constructors overwrite it.
     */
    private int rssi = 10000;

    private String hardwareRevision;
    private String firmwareRevision;
    private String softwareRevision;

    private BleConnector connector;
    /**
     * Created with the field, so it already exists when setConnector hands it to the connector.
     */
    private GattListener gattCallback = new GattCallbackHandler(this);
    private SessionCallback listener;

    /**
     * Read by DestroyedState to decide whether to quit the looper.
     */
    boolean destroyLooperOnDestroy;
    public Context context;
    public BluetoothDevice device;

    private boolean connectedFlag;

    /**
     * Set true by ConnectedState when its task chain finishes with DONE, and cleared both on
     * entering and on leaving that state.
     */
    boolean tasksDone;
    /**
     * While true, each RSSI read result and each result code 100006 post message 1019 three
     * seconds later; ConnectedState.exit clears it.
     */
    boolean keepAlive;

    private boolean saved;

    /**
     * One instance per state, created by initStates and reused across transitions, so next-state
     * targets kept in DisconnectingState and PausedState persist between calls until those states
     * reset them on exit.
     */
    UnavailableState unavailableState;
    AvailableState availableState;
    ConnectingState connectingState;
    ConnectedState connectedState;
    PausedState pausedState;
    DisconnectingState disconnectingState;
    DestroyedState destroyedState;

    /**
     * Leaves every field at its default: no states, no device, no connector, and rssi 10000.
     */
    protected BleDeviceConnection() {
    }

    /**
     * The device must be non-null, since its name and address are read at once.
     */
    public BleDeviceConnection(Context context, BluetoothDevice device, int rssi, boolean scanned, Looper looper, boolean destroyLooperOnDestroy) {
        super(looper);

        this.destroyLooperOnDestroy = destroyLooperOnDestroy;
        this.context = context;
        this.device = device;
        this.name = this.device.getName();
        this.address = this.device.getAddress();

        // -1 marks "no reading" when not scanned, so a later real RSSI is seen as a change
        // and dispatched.
        this.rssi = scanned ? rssi : -1;

        // States must exist before transitionTo. DisconnectingState and PausedState read
        // unavailableState in their constructors, which is why initStates creates it first.
        initStates();

        // A scanned device starts in AvailableState, which arms its scan timeout; otherwise it
        // starts unavailable.
        transitionTo(scanned ? availableState : unavailableState);
    }

    /**
     * Builds a saved connection from a stored name and address with no BluetoothDevice; device
     * stays null until readAttachment fills it from a scan result.
     */
    public BleDeviceConnection(Context context, String name, String address, Looper looper, boolean destroyLooperOnDestroy) {
        super(looper);
        this.destroyLooperOnDestroy = destroyLooperOnDestroy;
        this.context = context;
        this.name = name;
        this.address = address;

        this.rssi = -1;
        setSaved(true);

        initStates();

        transitionTo(unavailableState);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    @Override
    protected abstract String getName();

    protected abstract TaskRunner createConnectingTask();

    protected abstract TaskRunner createConnectedTask();

    protected abstract TaskRunner createDisconnectingTask();

    /**
     * Stores a finished task's value in the matching field. Until the task manager's predefined
     * chain is finished, values are stored but no change event is sent.
     */
    protected void handleTaskResult(TaskRunner tasks, Task task) {
        // For example, a firmware revision read during the runner's initial chain is stored
        // without event 10008; a later read of a different value through the same runner
        // dispatches it.
        boolean silence = !tasks.isFinished();

        if (task instanceof ReadDeviceInfoTask) {
            updateHardwareRevision(((ReadDeviceInfoTask) task).getDeviceInfo().getStringValue(), silence);

        } else if (task instanceof ReadFirmwareRevisionTask) {
            updateFirmwareRevision(((ReadFirmwareRevisionTask) task).getFirmwareRevision().getStringValue(), silence);

        } else if (task instanceof ReadVersionTask) {
            updateSoftwareRevision(((ReadVersionTask) task).getVersion().getStringValue(), silence);

        } else if (task instanceof ReadNameTask) {
            updateName(((ReadNameTask) task).getResult().getStringValue(), silence);

        } else if (task instanceof ReadRssiTask) {
            updateRssi(((ReadRssiTask) task).getRssi(), silence);
            // The next read is posted as message 1019 only while keepAlive is set, so clearing the
            // flag ends the loop after the current read.
            if (keepAlive) {
                // schedule the next keep-alive read
                getHandler().sendEmptyMessageDelayed(1019, 3000L);
            }
        } else if (task instanceof IdentifyDeviceTask) {
            // One task supplies all three revisions; each update compares and dispatches on its
            // own, so only the changed values raise events.
            updateHardwareRevision(((IdentifyDeviceTask) task).getHardwareRevision(), silence);
            updateFirmwareRevision(((IdentifyDeviceTask) task).getFirmwareRevision(), silence);
            updateSoftwareRevision(((IdentifyDeviceTask) task).getSoftwareRevision(), silence);
        }
    }

    /**
     * Empty hook; subclasses override it to receive characteristic data forwarded by the
     * connecting and connected states.
     */
    protected void handleTaskData(TaskRunner tasks, CharacteristicData data) {

    }

    /**
     * Maps task result codes to connection errors. Codes sent with stop=true also drop the
     * connected flag through sendError, 100109 reports 20104 without touching the flag, 100006
     * only keeps the RSSI polling going, and unknown codes are ignored.
     */
    protected void handleTaskCode(TaskRunner tasks, Task task, int resultCode) {
        switch (resultCode) {
            case 100003:
                sendError(20004, true);
                break;
            case 100006:
                if (keepAlive) {
                    getHandler().sendEmptyMessageDelayed(1019, 3000L);
                }
                break;
            case 100015:
                sendError(20003, true);
                break;
            case 100106:
                sendError(20100, true);
                break;
            case 100107:
                sendError(20101, true);
                break;
            case 100108:
                sendError(20103, true);
                break;
            case 100109:
                sendError(20104, false);
                break;
            default:
                break;
        }
    }

    // shared by child states
    void readAttachment(Registry attachment, boolean updateDevice) {
        // A scan result replaces the device when asked to, or when none is known yet (a connection
        // built from name and address). The connector must already be set, or the setDevice call
        // throws a NullPointerException.
        if (updateDevice || this.device == null) {
            this.device = (BluetoothDevice) attachment.get("attachment.ble_device");
            connector.setDevice(this.device);
        }
        // RSSI and name changes from scans are never silenced. The name comes from this.device,
        // which stays the old device when updateDevice is false and one is already held.
        updateRssi((Integer) attachment.get("attachment.ble_device.rssi"), false);
        updateName(this.device.getName(), false);
    }

    public void dispatchEvent(int event, Object data) {
        if (listener != null) {
            listener.onStateResult(this, event, data);
        }
    }

    /**
     * Only a real change with the global switch on sets the flag and dispatches 10009 with the new
     * value; repeated calls with the same value send nothing.
     */
    final void updateConnectedState(boolean connected) {
        if (BleDeviceConnection.sEnabled && this.connectedFlag != connected) {
            setConnected(connected);
            dispatchEvent(10009, connected);
        }
    }

    private void updateSoftwareRevision(String softwareRevision, boolean silence) {
        Log2.infoFiltered(getName(), "updateSoftwareRevisionInternal(" + softwareRevision + ", " + silence + ")");
        // A null stored value always counts as a change, and so does a null new value against a
        // non-null stored one, because equals(null) is false; so null followed by null still
        // dispatches when not silenced.
        if (this.softwareRevision == null || !this.softwareRevision.equals(softwareRevision)) {
            this.softwareRevision = softwareRevision;
            if (!silence) {
                dispatchEvent(10004, softwareRevision);
            }
        } else {
            Log2.infoFiltered(getName(), "no change, do nothing");
        }
    }

    private void updateFirmwareRevision(String firmwareRevision, boolean silence) {
        Log2.infoFiltered(getName(), "updateFirmwareRevisionInternal(" + firmwareRevision + ", " + silence + ")");
        // Same comparison rule as updateSoftwareRevision, reported under event 10008.
        if (this.firmwareRevision == null || !this.firmwareRevision.equals(firmwareRevision)) {
            this.firmwareRevision = firmwareRevision;
            if (!silence) {
                dispatchEvent(10008, firmwareRevision);
            }
        } else {
            Log2.infoFiltered(getName(), "no change, do nothing");
        }
    }

    private void updateHardwareRevision(String hardwareRevision, boolean silence) {
        Log2.infoFiltered(getName(), "updateHardwareRevisionInternal(" + hardwareRevision + ", " + silence + ")");
        // Same comparison rule again, reported under event 10006.
        if (this.hardwareRevision == null || !this.hardwareRevision.equals(hardwareRevision)) {
            this.hardwareRevision = hardwareRevision;
            if (!silence) {
                dispatchEvent(10006, hardwareRevision);
            }
        } else {
            Log2.infoFiltered(getName(), "no change, do nothing");
        }
    }

    private void initStates() {
        // Each state constructor runs inside this class's constructor. ConnectedState,
        // ConnectingState and DisconnectingState call getName() there, so a subclass's getName
        // must work before the subclass's own fields are initialised.
        unavailableState = new UnavailableState(this);
        availableState = new AvailableState(this);
        connectingState = new ConnectingState(this);
        connectedState = new ConnectedState(this);
        pausedState = new PausedState(this);
        disconnectingState = new DisconnectingState(this);
        destroyedState = new DestroyedState(this);
    }

    @Override
    public void setConnector(BleConnector connector) {
        // The connector can be set only once; a second call throws. The listener in setCallback
        // follows the same rule.
        if (this.connector != null) {
            throw new RuntimeException("init connector twice");
        }
        this.connector = connector;
        // Routes every GATT callback from the connector into GattCallbackHandler, which turns it
        // into a handler message.
        this.connector.setListener(gattCallback);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public BleConnector getGatt() {
        return connector;
    }

    @Override
    public void startSession() {
        Log2.infoFiltered(getName(), "connect()");
        // Posts 1000; AvailableState turns it into a move to ConnectingState.
        getHandler().sendMessage(getHandler().obtainMessage(1000));
    }

    @Override
    public void stopSession() {
        Log2.infoFiltered(getName(), "disconnect()");
        // The flag is cleared at once, before message 1001 is handled, so isConnected reads false
        // immediately; no 10009 event is sent for this change.
        setConnected(false);
        getHandler().sendMessage(getHandler().obtainMessage(1001));
    }

    @Override
    public void release() {
        Log2.infoFiltered(getName(), "destroy()");
        // Posts 1004. The connected and connecting states reach DestroyedState through
        // DisconnectingState, while the available and paused states go there directly.
        getHandler().sendMessage(getHandler().obtainMessage(1004));
    }

    @Override
    public void sendError(int errorCode, boolean stop) {
        Log2.warn(getName(), "notifyError(" + errorCode + ", " + stop + ")");
        // Only a stopping error clears the connected flag, through updateConnectedState, so event
        // 10009 with false comes before the 10001 error event.
        if (stop) {
            if (connectedFlag) {
                updateConnectedState(false);
            }
        }
        dispatchEvent(10001, errorCode);
    }

    @Override
    public void onScanned(BluetoothDevice device, int rssi) {
        // Runs on the caller's thread; the scan result is packed into a Registry and handled later
        // on the handler as message 1005.
        Log2.infoFiltered(getName(), "onScanned(" + device.getAddress() + ", " + rssi + ")");
        Registry info = new Registry();
        info.put("attachment.ble_device", device);
        info.put("attachment.ble_device.rssi", rssi);
        getHandler().sendMessage(getHandler().obtainMessage(1005, info));
    }

    @Override
    public void setCallback(SessionCallback listener) {
        if (this.listener != null) {
            throw new RuntimeException("init listener twice");
        }
        this.listener = listener;
    }

    @Override
    public void onBondStateChanged(int bondState) {
        Log2.infoFiltered(getName(), "onBondStateChanged(" + bondState + ")");

        // Passed straight to the connector without a handler message, so it runs on the caller's
        // thread; the connector must be set first.
        connector.handleBondStateChange(bondState);
    }

    protected void updateName(String name, boolean silence) {
        Log2.infoFiltered(getName(), "updateNameInternal(" + name + ", " + silence + ")");
        // Null is stored as an empty string, so repeated null names after the first compare equal
        // and send no event.
        String target = name == null ? "" : name;
        if (!Utils.equalsNullSafe(this.name, target)) {
            this.name = target;
            if (!silence) {
                dispatchEvent(10003, target);
            }
        } else {
            Log2.infoFiltered(getName(), "no change, do nothing");
        }
    }

    protected void updateRssi(int rssi, boolean silence) {
        Log2.infoFiltered(getName(), "updateRssiInternal(" + rssi + ", " + silence + ")");
        // Equal readings are dropped, so event 10002 fires only when the value actually changes.
        if (this.rssi != rssi) {
            this.rssi = rssi;
            if (!silence) {
                dispatchEvent(10002, rssi);
            }
        } else {
            Log2.infoFiltered(getName(), "no change, do nothing");
        }
    }

    @Override
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setConnected(boolean isConnected) {
        // With the switch off, the flag keeps its last value.
        if (BleDeviceConnection.sEnabled) {
            this.connectedFlag = isConnected;
        }
    }

    @Override
    public void onBleStateChanged(boolean enabled) {
        Log2.infoFiltered(getName(), "onBleStateChanged(" + enabled + ")");
        Registry info = new Registry();
        info.put("attachment.ble.state", enabled);
        getHandler().sendMessage(getHandler().obtainMessage(1006, info));
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public int getConnectionState() {
        // The cast holds as long as every state entered extends BaseState; the result is the id of
        // whichever state is current.
        return ((BaseState) currentState).getStateId();
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getHardwareRevision() {
        return hardwareRevision;
    }

    @Override
    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    @Override
    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public boolean isConnected() {
        return connectedFlag;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SessionCallback getCallback() {
        return listener;
    }
}
