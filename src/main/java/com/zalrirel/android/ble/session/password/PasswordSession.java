/*
 * Session base that checks password lengths before queuing password requests to its handler. The
 * inclusive minimum and maximum lengths come from integer resources and are read once by each
 * public constructor. A password within range is wrapped in a Registry and posted as message 1100
 * (create) or 1101 (verify) for the handler to process later. A null or out-of-range password is
 * reported at once through sendError with 20102 or 20104, and nothing is posted.
 */
package com.zalrirel.android.ble.session.password;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import com.zalrirel.android.app.base.app.IntegerResIds;
import com.zalrirel.android.ble.connection.BleDeviceConnection;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;

public abstract class PasswordSession extends BleDeviceConnection {

    /**
     * Both limits stay 0 when the protected no-arg constructor is used, because readLengthLimits
     * is not called on that path.
     */
    private int minLength;
    private int maxLength;

    protected PasswordSession() {
        super();
    }

    public PasswordSession(Context context, BluetoothDevice device, int rssi, boolean scanned, Looper looper, boolean destroyLooperOnDestroy) {
        super(context, device, rssi, scanned, looper, destroyLooperOnDestroy);
        readLengthLimits(context);
    }

    public PasswordSession(Context context, String name, String address, Looper looper, boolean destroyLooperOnDestroy) {
        super(context, name, address, looper, destroyLooperOnDestroy);
        readLengthLimits(context);
    }

    /**
     * The limits are the integer resources the password dialogs check against.
     */
    private void readLengthLimits(Context context) {
        minLength = context.getResources().getInteger(IntegerResIds.password_min_length);
        maxLength = context.getResources().getInteger(IntegerResIds.password_max_length);
    }

    public void createPassword(String newPassword) {
        Log2.infoFiltered(getName(), "createPassword(...)");
        // The removal runs before validation, so even a rejected password cancels a pending create
        // request. At most one 1100 is ever queued.
        handler.removeMessages(1100);
        // If the limits were 4 and 8, a 3- or 9-character password would fail, and 4- and
        // 8-character passwords would pass.
        if (newPassword == null || (newPassword.length() < minLength || newPassword.length() > maxLength)) {
            // The second argument is false here, unlike callers that pass true.
            sendError(20102, false);
        } else {
            final Registry attachment = new Registry();
            attachment.put("attachment.password.new", newPassword);
            // The handler runs the request on its own looper, not on this call's stack.
            handler.sendMessage(handler.obtainMessage(1100, attachment));
        }
    }

    public void verifyPassword(String password) {
        Log2.infoFiltered(getName(), "verifyPassword(...)");
        // Same ordering as createPassword: a pending verify is dropped even when this password
        // turns out invalid.
        handler.removeMessages(1101);
        if (password == null || (password.length() < minLength || password.length() > maxLength)) {
            sendError(20104, false);
        } else {
            final Registry attachment = new Registry();
            attachment.put("attachment.password", password);
            handler.sendMessage(handler.obtainMessage(1101, attachment));
        }
    }
}
