package com.zalrirel.android.app.base.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * One-button dialog from the "key.title" and "key.content" arguments. A set callback replaces the
 * fallback through k().
 */
public class OkDialogFragment extends LoggingDialogFragment {
    OkCallback callback;

    public OkDialogFragment() {
        b(false);
    }

    @Override
    protected String getLogTag() {
        return "DialogOk";
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        builder.setTitle(j().getString("key.title")).setMessage(j().getString("key.content")).setPositiveButton(StringResources.ok, new OkClickListener(this));
        return builder.create();
    }
}
