/*
 * Its single button's click goes to OkClickListener, which reads the callback field at click time,
 * so the callback may be set or cleared any time before the press.
 */
package com.zalrirel.android.app.base.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * One-button dialog from the "key.title" and "key.content" arguments. A set callback replaces the
 * fallback through getTargetFragment().
 */
public class OkDialogFragment extends LoggingDialogFragment {
    OkCallback callback;

    public OkDialogFragment() {
        // Not cancelable, so back presses and outside taps cannot skip the OK press.
        setCancelable(false);
    }

    @Override
    protected String getLogTag() {
        return "DialogOk";
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("key.title")).setMessage(getArguments().getString("key.content")).setPositiveButton(StringResources.ok, new OkClickListener(this));
        return builder.create();
    }
}
