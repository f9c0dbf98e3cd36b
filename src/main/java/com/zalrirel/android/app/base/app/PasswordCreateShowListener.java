/*
 * Attaches the OK and cancel handlers once the dialog is shown and its buttons exist; both
 * handlers reach the fragment through owner.
 */
package com.zalrirel.android.app.base.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PasswordCreateShowListener implements DialogInterface.OnShowListener {
    final PasswordCreateDialogFragment owner;
    /**
     * Kept because getButton needs the AlertDialog, not the plain DialogInterface passed to
     * onShow.
     */
    final AlertDialog dialog;

    PasswordCreateShowListener(PasswordCreateDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordCreatePositiveListener(this));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PasswordCreateNegativeListener(this));
    }
}
