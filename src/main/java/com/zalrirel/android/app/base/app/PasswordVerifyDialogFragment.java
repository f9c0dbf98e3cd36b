/*
 * Dialog asking for one password, built from the "key.title" argument and the
 * dialog_password_verify layout. PasswordVerifyOkListener and PasswordVerifyCancelListener report
 * to the callback or the target fragment. Unlike the create dialog, nothing checks the password
 * here, so an empty entry is sent as it is.
 */
package com.zalrirel.android.app.base.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

public class PasswordVerifyDialogFragment extends LoggingDialogFragment {
    PasswordVerifyCallback callback;

    public PasswordVerifyDialogFragment() {
        // Not cancelable: only the two buttons end it.
        setCancelable(false);
    }

    final String getPassword() {
        return getFieldText(ViewIds.password);
    }

    private void showFieldError(EditText view, int resourceId) {
        view.requestFocus();
        view.setError(getActivity().getText(resourceId));
    }

    private String getFieldText(int resourceId) {
        // Needs the dialog to be showing, since the field lives in its inflated view.
        return ((EditText) getDialog().findViewById(resourceId)).getText().toString();
    }

    @Override
    protected String getLogTag() {
        return "DialogPasswordVerify";
    }

    public void setCallback(PasswordVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("key.title")).setView(getActivity().getLayoutInflater().inflate(LayoutIds.dialog_password_verify, null)).setPositiveButton(StringResources.ok, new PasswordVerifyOkListener(this)).setNegativeButton(StringResources.cancel, new PasswordVerifyCancelListener(this));
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A string resource id under "key.error" is shown once on the password field at start and
        // then removed; -1 means none.
        int errorId = getArguments().getInt("key.error", -1);
        if (errorId != -1) {
            showFieldError((EditText) getDialog().findViewById(ViewIds.password), errorId);
            getArguments().remove("key.error");
        }
    }
}
