/*
 * Passes the create dialog's answers back to the holder. A cancel closes the dialog and stops the
 * session. A new password closes the dialog and goes to the device, which must be a
 * PasswordSession or the cast throws.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.ble.session.password.PasswordSession;

class PasswordCreateCallbackAdapter implements PasswordCreateCallback {
    final DeviceHolder holder;

    PasswordCreateCallbackAdapter(DeviceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
        this.holder.dismissPasswordCreateDialog();
        this.holder.device.stopSession();
    }

    @Override
    public void onPasswordCreated(String password) {
        this.holder.dismissPasswordCreateDialog();
        ((PasswordSession) this.holder.device).createPassword(password);
    }
}
