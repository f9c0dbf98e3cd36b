/*
 * OK first sets the reduce-security-level preference to true through the holder's activity and
 * then dismisses the dialog. Cancel only dismisses it, leaving the preference as it was.
 */
package com.zalrirel.android.app.base.app;

import com.zalrirel.android.ble.session.password.PasswordPreferences;

class OkCancelCallbackAdapter implements OkCancelCallback {
    final DeviceHolder owner;

    OkCancelCallbackAdapter(DeviceHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onOk() {
        PasswordPreferences.setReduceSecurityLevel(this.owner.manager.activity, true);
        this.owner.dismissOkCancelDialog();
    }

    @Override
    public void onCancel() {
        this.owner.dismissOkCancelDialog();
    }
}
