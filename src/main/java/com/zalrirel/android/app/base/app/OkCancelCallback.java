/*
 * One method per button of OkCancelDialogFragment, used instead of target-fragment results.
 */
package com.zalrirel.android.app.base.app;

public interface OkCancelCallback {
    void onCancel();

    void onOk();
}
