package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final OkDialogFragment owner;

    OkClickListener(OkDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no callback, getTargetFragment() gets code -1, the confirm code, and no data. Nothing happens when
        // getTargetFragment() is null.
        if (this.owner.callback != null) {
            this.owner.callback.onConfirm();
            return;
        }
        android.support.v4.app.Fragment target = this.owner.getTargetFragment();
        if (target != null) {
            target.onActivityResult(this.owner.getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }
}
