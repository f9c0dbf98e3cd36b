/*
 * Callback for PasswordVerifyDialogFragment: cancel, or the password as typed.
 */
package com.zalrirel.android.app.base.app;

public interface PasswordVerifyCallback {
    void onCancel();

    void onPasswordVerified(String password);
}
