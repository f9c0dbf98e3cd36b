package com.zalrirel.android.app.base.app;

import android.view.View;

class PasswordCreateNegativeListener implements View.OnClickListener {
    final PasswordCreateShowListener listener;

    PasswordCreateNegativeListener(PasswordCreateShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Cancel skips validation. The callback is told, or else k() gets code 0 and no data.
        this.listener.owner.R();
        if (this.listener.owner.callback != null) {
            this.listener.owner.callback.onCancel();
            return;
        }
        android.support.v4.a.y target = this.listener.owner.k();
        if (target != null) {
            target.a(this.listener.owner.l(), 0, null);
        }
    }
}
