package com.zalrirel.android.app.base.app;

/**
 * Confirming only dismisses the holder's OK dialog and does nothing else.
 */
class FragmentCallbackAdapter implements OkCallback {
    final DeviceHolder owner;

    FragmentCallbackAdapter(DeviceHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onConfirm() {
        this.owner.dismissOkDialog();
    }
}
