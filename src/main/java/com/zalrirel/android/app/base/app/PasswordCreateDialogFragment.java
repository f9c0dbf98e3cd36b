/*
 * Dialog asking for a new password twice. onCreateDialog inflates the form, puts the length limits
 * in the hint and leaves the buttons to PasswordCreateShowListener. That listener's handlers call
 * validatePasswords and then the callback or the target fragment. onStart shows, once, an error
 * passed in the arguments.
 */
package com.zalrirel.android.app.base.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class PasswordCreateDialogFragment extends LoggingDialogFragment {
    /**
     * Read by the button handlers at click time; null routes results to the target fragment.
     */
    PasswordCreateCallback callback;

    public PasswordCreateDialogFragment() {
        setCancelable(false);
    }

    /**
     * password holds the new-password field and confirmation the confirm field. The checks run in
     * order: match, then minimum, then maximum length.
     */
    final boolean validatePasswords() {
        String password = getNewPassword();
        String confirmation = getConfirmPassword();
        // Every error, mismatch included, is shown on the new-password field.
        EditText view = (EditText) getDialog().findViewById(ViewIds.new_password);
        if (!password.equals(confirmation)) {
            showFieldError(view, StringResources.password_mismatch);
            return false;
        } else if (password.length() < getActivity().getResources().getInteger(IntegerResIds.password_min_length)) {
            showFieldError(view, StringResources.password_too_short);
            return false;
        } else if (password.length() <= getActivity().getResources().getInteger(IntegerResIds.password_max_length)) {
            return true;
        } else {
            showFieldError(view, StringResources.password_too_long);
            return false;
        }
    }

    final String getNewPassword() {
        return getFieldText(ViewIds.new_password);
    }

    private String getConfirmPassword() {
        return getFieldText(ViewIds.new_password_confirm);
    }

    private void showFieldError(EditText view, int resourceId) {
        view.requestFocus();
        view.setError(getActivity().getText(resourceId));
    }

    /**
     * Works only while the dialog is shown and holds the given view id; the text comes back as
     * typed, with no trimming.
     */
    private String getFieldText(int resourceId) {
        return ((EditText) getDialog().findViewById(resourceId)).getText().toString();
    }

    @Override
    protected String getLogTag() {
        return "DialogPasswordCreate";
    }

    public void setCallback(PasswordCreateCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.dialog_password_create, null);
        ((EditText) dialogView.findViewById(ViewIds.new_password)).setHint(getString(StringResources.password_new_hint, getResources().getInteger(IntegerResIds.password_min_length), getResources().getInteger(IntegerResIds.password_max_length)));
        builder.setTitle(getArguments().getString("key.title")).setView(dialogView).setPositiveButton(StringResources.ok, null).setNegativeButton(StringResources.cancel, null);
        AlertDialog dialog = builder.create();
        // Buttons get their listeners once shown, so a failed validation keeps the dialog open
        dialog.setOnShowListener(new PasswordCreateShowListener(this, dialog));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A string resource id under "key.error" is shown as a field error on start, and -1 means
        // none; removing it afterwards keeps a later onStart from showing it again.
        int errorId = getArguments().getInt("key.error", -1);
        if (errorId != -1) {
            showFieldError((EditText) getDialog().findViewById(ViewIds.new_password), errorId);
            getArguments().remove("key.error");
        }
    }
}
