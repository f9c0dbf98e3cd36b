/*
 * Cancel handler set on the verify dialog's builder, so the dialog closes itself after the click.
 */
package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class PasswordVerifyCancelListener implements DialogInterface.OnClickListener {
    /**
     * Set once and used only to read the callback, the target fragment and the request code.
     */
    final PasswordVerifyDialogFragment owner;

    PasswordVerifyCancelListener(PasswordVerifyDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs first, before the callback or the target fragment, whichever route is taken.
        this.owner.hideKeyboard();
        // The callback is preferred. Otherwise getTargetFragment(), when not null, gets code 0 and no data.
        if (this.owner.callback != null) {
            this.owner.callback.onCancel();
            return;
        }
        android.support.v4.app.Fragment target = this.owner.getTargetFragment();
        if (target != null) {
            target.onActivityResult(this.owner.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
