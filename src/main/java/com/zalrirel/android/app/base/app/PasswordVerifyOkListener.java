/*
 * OK handler of the verify dialog: it hides the keyboard, then hands the typed password to the
 * callback or, in a "key.password" extra with code -1, to the target fragment.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class PasswordVerifyOkListener implements DialogInterface.OnClickListener {
    final PasswordVerifyDialogFragment owner;

    PasswordVerifyOkListener(PasswordVerifyDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.hideKeyboard();
        // A set callback wins, and then the target fragment hears nothing.
        if (this.owner.callback != null) {
            this.owner.callback.onPasswordVerified(this.owner.getPassword());
            return;
        }
        android.support.v4.app.Fragment target = this.owner.getTargetFragment();
        if (target != null) {
            Intent data = new Intent();
            data.putExtra("key.password", this.owner.getPassword());
            target.onActivityResult(this.owner.getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }
}
