/*
 * Confirms the OK dialog by calling dismissOkDialog on its DeviceHolder, and does nothing else.
 */
package com.zalrirel.android.app.base.app;

class OkCallbackAdapter implements OkCallback {
    final DeviceHolder owner;

    OkCallbackAdapter(DeviceHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onConfirm() {
        this.owner.dismissOkDialog();
    }
}
