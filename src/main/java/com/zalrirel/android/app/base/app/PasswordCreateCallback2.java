package com.zalrirel.android.app.base.app;

import com.zalrirel.android.ble.session.password.PasswordSession;

/**
 * Dismisses the dialog first, so the next show builds a new fragment. The device must be a
 * PasswordSession, or the cast throws.
 */
class PasswordCreateCallback2 implements PasswordCreateCallback {
    final DeviceHolder holder;

    PasswordCreateCallback2(DeviceHolder device) {
        this.holder = device;
    }

    @Override
    public void onCancel() {
        this.holder.dismissPasswordCreateDialog();
        // Cancelling ends the device session instead of asking again.
        this.holder.device.stopSession();
    }

    @Override
    public void onPasswordCreated(String password) {
        this.holder.dismissPasswordCreateDialog();
        ((PasswordSession) this.holder.device).createPassword(password);
    }
}
