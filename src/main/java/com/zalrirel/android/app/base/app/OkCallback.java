package com.zalrirel.android.app.base.app;

/**
 * Receives the OK press in place of the code -1 fallback through getTargetFragment().
 */
public interface OkCallback {
    void onConfirm();
}
