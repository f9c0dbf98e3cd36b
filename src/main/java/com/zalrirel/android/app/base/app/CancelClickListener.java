package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CancelDialogFragment owner;

    CancelClickListener(CancelDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A set callback wins. Otherwise getTargetFragment() gets code 0, the cancel code, and nothing happens
        // when it is null.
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
