/*
 * Single-button dialog whose title and message come from the "key.title" and "key.content"
 * arguments; its cancel button reports through CancelClickListener.
 */
package com.zalrirel.android.app.base.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class CancelDialogFragment extends LoggingDialogFragment {
    CancelCallback callback;

    /**
     * Not cancelable, so back presses and outside taps leave it open and only the button ends it.
     */
    public CancelDialogFragment() {
        setCancelable(false);
    }

    @Override
    protected String getLogTag() {
        return "DialogCancel";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("key.title")).setMessage(getArguments().getString("key.content")).setNegativeButton(StringResources.cancel, new CancelClickListener(this));
        return builder.create();
    }
}
