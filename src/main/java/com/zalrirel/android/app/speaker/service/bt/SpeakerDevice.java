/*
 * Commands from the app become tasks: each public light or control method builds a task, storing
 * the colour or brightness it needs, and queue posts it to the session looper, where
 * QueueTaskRunnable hands it to connectedTasks only while connected. The connection object given
 * to tasks is the PacketSender, and processMessage passes GATT write results to it before the base
 * session sees them. The connecting, connected and disconnecting stages each get a
 * ChainTaskManager from the create methods.
 */
package com.zalrirel.android.app.speaker.service.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;

import com.zalrirel.android.app.speaker.service.bt.task.LightBrightnessTask;
import com.zalrirel.android.app.speaker.service.bt.task.LightColorTask;
import com.zalrirel.android.app.speaker.service.bt.task.LightModeTask;
import com.zalrirel.android.app.speaker.service.bt.task.SetControlTask;
import com.zalrirel.android.ble.connection.SessionHost;
import com.zalrirel.android.ble.profile.base.BleClient;
import com.zalrirel.android.ble.session.password.PasswordSession;
import com.zalrirel.android.ble.session.task.ConnectTask;
import com.zalrirel.android.ble.session.task.DisconnectTask;
import com.zalrirel.android.ble.session.task.IdentifyDeviceTask;
import com.zalrirel.android.ble.session.task.Task;
import com.zalrirel.android.ble.session.task.TaskManager;
import com.zalrirel.android.ble.session.task.TaskRunner;
import com.zalrirel.android.util.Registry;

import java.util.UUID;

/**
 * One party speaker: connects (GATT connect, discovery, Device Information, control service
 * check), then runs the light and control commands in the order they are asked for.
 */
public class SpeakerDevice extends PasswordSession {

    /** The speaker advertises this service and takes its commands on the characteristic below. */
    public static final UUID CONTROL_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * PacketSender writes frames here, and processMessage claims write results for this UUID only.
     */
    public static final UUID CONTROL_CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Values handed to SetControlTask by switchLight, switchAudioSource and powerOff through
     * control.
     */
    static final byte CONTROL_LIGHT = 0x01;
    static final byte CONTROL_AUDIO_SOURCE = 0x02;
    static final byte CONTROL_POWER_OFF = 0x03;

    /**
     * Values handed to LightModeTask by the five mode methods through lightMode.
     */
    static final byte MODE_FLASH = 0x01;
    static final byte MODE_STROBE = 0x02;
    static final byte MODE_MUSIC = 0x03;
    static final byte MODE_SMOOTH = 0x04;
    static final byte MODE_FADE = 0x05;

    /**
     * Brightness moves by this much per call and stays between 0.1 and 1; from 1, three decreases
     * give about 0.7, not exactly, because each float step rounds.
     */
    static final float BRIGHTNESS_STEP = 0.1f;

    /**
     * Built with this session; one sender serves all writes and keeps at most one pending packet.
     */
    private final PacketSender packetSender = new PacketSender(this);
    private final BleClient bleClient = new ControlServiceClient();
    /**
     * Replaced each time createConnectedTask runs; QueueTaskRunnable reads it on the looper
     * thread.
     */
    TaskRunner connectedTasks;

    /**
     * Last colour requested; brightness tasks send it again with the new level.
     */
    private int color = Color.WHITE;
    /**
     * Reset to 1 by setColor, so a dimmed light starts again at full level after a colour change.
     */
    private float brightness = 1f;

    public SpeakerDevice(Context context, BluetoothDevice device, int rssi, boolean scanned, Looper looper) {
        super(context, device, rssi, scanned, looper, false);
    }

    public SpeakerDevice(Context context, String name, String address, Looper looper) {
        super(context, name, address, looper, false);
    }

    @Override
    protected String getName() {
        return "SpeakerDevice";
    }

    @Override
    protected TaskRunner createConnectingTask() {
        // IdentifyDeviceTask runs after ConnectTask and ends in getBleClient().isCompatible, which
        // checks for the control service.
        return new ChainTaskManager(this, "SpeakerDevice.connecting", ConnectTask.class, IdentifyDeviceTask.class);
    }

    @Override
    protected TaskRunner createConnectedTask() {
        // No chained classes are given, so this manager only runs tasks added by
        // QueueTaskRunnable.
        connectedTasks = new ChainTaskManager(this, "SpeakerDevice.connected");
        return connectedTasks;
    }

    @Override
    protected TaskRunner createDisconnectingTask() {
        return new ChainTaskManager(this, "SpeakerDevice.disconnecting", DisconnectTask.class);
    }

    @Override
    protected synchronized void processMessage(Message msg) {
        // A control write's result comes back as 1800 for the task that sent the packet.
        if (msg.what == 1011 && packetSender.onWriteResult((Registry) msg.obj)) {
            // The base session never sees a 1011 message the sender has claimed; every other 1011
            // still goes to super.
            return;
        }
        super.processMessage(msg);
    }

    @Override
    public BleClient getBleClient() {
        return bleClient;
    }

    @Override
    public Object getConnection() {
        return packetSender;
    }

    public void setColor(int color) {
        this.color = color;
        this.brightness = 1f;
        LightColorTask task = new LightColorTask();
        task.setColor(color);
        queue(task);
    }

    public void increaseLightBrightness() {
        // Capped at 1; at 0.95 an increase gives 1, not 1.05.
        setBrightness(Math.min(1f, brightness + BRIGHTNESS_STEP));
    }

    public void decreaseLightBrightness() {
        // The floor is one step, so decreases stop at 0.1 and never send zero.
        setBrightness(Math.max(BRIGHTNESS_STEP, brightness - BRIGHTNESS_STEP));
    }

    private void setBrightness(float brightness) {
        this.brightness = brightness;
        LightBrightnessTask task = new LightBrightnessTask();
        task.setColor(color);
        task.setBrightness(brightness);
        queue(task);
    }

    public void switchLight() {
        control(CONTROL_LIGHT);
    }

    public void switchAudioSource() {
        control(CONTROL_AUDIO_SOURCE);
    }

    public void powerOff() {
        control(CONTROL_POWER_OFF);
    }

    public void flashMode() {
        lightMode(MODE_FLASH);
    }

    public void strobeMode() {
        lightMode(MODE_STROBE);
    }

    public void musicMode() {
        lightMode(MODE_MUSIC);
    }

    public void smoothMode() {
        lightMode(MODE_SMOOTH);
    }

    public void fadeMode() {
        lightMode(MODE_FADE);
    }

    private void control(byte value) {
        SetControlTask task = new SetControlTask();
        task.setValue(value);
        queue(task);
    }

    private void lightMode(byte mode) {
        LightModeTask task = new LightModeTask();
        task.setMode(mode);
        queue(task);
    }

    /**
     * Hands the task to the connected state's manager on the session's looper; dropped when not
     * connected.
     */
    private void queue(Task task) {
        // The state is checked when the runnable runs on the looper, not when the command is
        // called.
        getHandler().post(new QueueTaskRunnable(this, task));
    }

    /**
     * Runs the given task classes one after the other, then the queued tasks.
     */
    static class ChainTaskManager extends TaskManager {
        private final String tag;

        ChainTaskManager(SessionHost session, String tag, Class... chain) {
            super(session);
            this.tag = tag;
            for (int i = 0; i < chain.length; i++) {
                // Each class maps to the next and the last to null: (ConnectTask,
                // IdentifyDeviceTask) maps ConnectTask to IdentifyDeviceTask and
                // IdentifyDeviceTask to null.
                predefinedTaskMap.put(chain[i], i + 1 < chain.length ? chain[i + 1] : null);
            }
        }

        @Override
        protected String getTag() {
            return tag;
        }
    }
}
