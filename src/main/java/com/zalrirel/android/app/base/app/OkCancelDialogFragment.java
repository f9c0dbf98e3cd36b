/*
 * Two-button dialog built from the "key.title" and "key.content" arguments. OK goes to
 * OkCancelPositiveListener and cancel to OkCancelNegativeListener, which call the callback or else
 * send result code -1 or 0 to the target fragment.
 */
package com.zalrirel.android.app.base.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class OkCancelDialogFragment extends LoggingDialogFragment {
    OkCancelCallback callback;

    /**
     * Not cancelable, so a button press is the only way out.
     */
    public OkCancelDialogFragment() {
        setCancelable(false);
    }

    @Override
    protected String getLogTag() {
        return "DialogOkCancel";
    }

    public void setCallback(OkCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("key.title")).setMessage(getArguments().getString("key.content")).setPositiveButton(StringResources.ok, new OkCancelPositiveListener(this)).setNegativeButton(StringResources.cancel, new OkCancelNegativeListener(this));
        return builder.create();
    }
}
