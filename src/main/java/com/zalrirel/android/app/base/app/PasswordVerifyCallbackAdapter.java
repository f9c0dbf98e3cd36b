/*
 * Passes the verify dialog's answers back to the holder. A cancel closes the dialog and stops the
 * session. An entered password closes the dialog and goes to the device, which must be a
 * PasswordSession or the cast throws.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.ble.session.password.PasswordSession;

class PasswordVerifyCallbackAdapter implements PasswordVerifyCallback {
    final DeviceHolder holder;

    PasswordVerifyCallbackAdapter(DeviceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
        this.holder.dismissPasswordVerifyDialog();
        this.holder.device.stopSession();
    }

    @Override
    public void onPasswordVerified(String password) {
        this.holder.dismissPasswordVerifyDialog();
        ((PasswordSession) this.holder.device).verifyPassword(password);
    }
}
