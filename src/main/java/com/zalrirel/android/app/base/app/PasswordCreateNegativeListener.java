/*
 * Cancel button handler attached by PasswordCreateShowListener, reaching the fragment through the
 * show listener's owner field.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.view.View;

class PasswordCreateNegativeListener implements View.OnClickListener {
    final PasswordCreateShowListener listener;

    PasswordCreateNegativeListener(PasswordCreateShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Cancel skips validation. The callback is told, or else getTargetFragment() gets code 0 and no data.
        this.listener.owner.hideKeyboard();
        if (this.listener.owner.callback != null) {
            this.listener.owner.callback.onCancel();
            return;
        }
        android.support.v4.app.Fragment target = this.listener.owner.getTargetFragment();
        if (target != null) {
            target.onActivityResult(this.listener.owner.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
