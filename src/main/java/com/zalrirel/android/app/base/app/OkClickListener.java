package com.zalrirel.android.app.base.app;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final OkDialogFragment owner;

    OkClickListener(OkDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no callback, k() gets code -1, the confirm code, and no data. Nothing happens when
        // k() is null.
        if (this.owner.callback != null) {
            this.owner.callback.onConfirm();
            return;
        }
        android.support.v4.a.y target = this.owner.k();
        if (target != null) {
            target.a(this.owner.l(), -1, null);
        }
    }
}
