package com.zalrirel.android.app.base.app;

import android.app.Activity;
import android.content.DialogInterface;

class OkCancelPositiveListener implements DialogInterface.OnClickListener {
    final OkCancelDialogFragment owner;

    OkCancelPositiveListener(OkCancelDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A set callback wins. Otherwise getTargetFragment() gets code -1 with no data, and nothing happens if it
        // is null.
        if (this.owner.callback != null) {
            this.owner.callback.onOk();
            return;
        }
        android.support.v4.app.Fragment target = this.owner.getTargetFragment();
        if (target != null) {
            target.onActivityResult(this.owner.getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }
}
