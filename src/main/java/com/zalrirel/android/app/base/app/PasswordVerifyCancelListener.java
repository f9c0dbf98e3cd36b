package com.zalrirel.android.app.base.app;

import android.content.DialogInterface;

class PasswordVerifyCancelListener implements DialogInterface.OnClickListener {
    final PasswordVerifyDialogFragment owner;

    PasswordVerifyCancelListener(PasswordVerifyDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.R();
        // The callback is preferred. Otherwise k(), when not null, gets code 0 and no data.
        if (this.owner.callback != null) {
            this.owner.callback.onCancel();
            return;
        }
        android.support.v4.a.y target = this.owner.k();
        if (target != null) {
            target.a(this.owner.l(), 0, null);
        }
    }
}
