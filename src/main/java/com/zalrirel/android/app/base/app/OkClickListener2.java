package com.zalrirel.android.app.base.app;

import android.content.DialogInterface;

class OkClickListener2 implements DialogInterface.OnClickListener {
    final OkCancelDialogFragment owner;

    OkClickListener2(OkCancelDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A set callback wins. Otherwise k() gets code -1 with no data, and nothing happens if it
        // is null.
        if (this.owner.callback != null) {
            this.owner.callback.onOk();
            return;
        }
        android.support.v4.a.y target = this.owner.k();
        if (target != null) {
            target.a(this.owner.l(), -1, null);
        }
    }
}
