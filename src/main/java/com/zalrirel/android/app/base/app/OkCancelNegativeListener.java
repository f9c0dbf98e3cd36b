package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class OkCancelNegativeListener implements DialogInterface.OnClickListener {
    final OkCancelDialogFragment owner;

    OkCancelNegativeListener(OkCancelDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A set callback wins. Otherwise getTargetFragment() gets code 0 with no data, and nothing happens if it
        // is null.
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
