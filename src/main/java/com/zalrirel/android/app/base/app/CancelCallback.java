package com.zalrirel.android.app.base.app;

/**
 * Receives the cancel press in place of the code-0 fallback through getTargetFragment().
 */
public interface CancelCallback {
    void onCancel();
}
