/*
 * OK button handler attached by PasswordCreateShowListener; it sends the new password only when
 * validatePasswords passes.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PasswordCreatePositiveListener implements View.OnClickListener {
    final PasswordCreateShowListener listener;

    PasswordCreatePositiveListener(PasswordCreateShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.owner.hideKeyboard();
        // On failure the error is already on the field, and the dialog stays open for another try,
        // since this handler replaces the closing one.
        if (this.listener.owner.validatePasswords()) {
            if (this.listener.owner.callback != null) {
                this.listener.owner.callback.onPasswordCreated(this.listener.owner.getNewPassword());
                return;
            }
            android.support.v4.app.Fragment target = this.listener.owner.getTargetFragment();
            if (target != null) {
                Intent data = new Intent();
                // The target fragment finds the password under "key.password", with code -1.
                data.putExtra("key.password", this.listener.owner.getNewPassword());
                target.onActivityResult(this.listener.owner.getTargetRequestCode(), Activity.RESULT_OK, data);
            }
        }
    }
}
