/*
 * Callback for PasswordCreateDialogFragment: cancel, or a new password that passed validation.
 */
package com.zalrirel.android.app.base.app;

public interface PasswordCreateCallback {
    void onCancel();

    void onPasswordCreated(String password);
}
