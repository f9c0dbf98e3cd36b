/*
 * Gets BaseActivity key-down events first; returning true stops default handling.
 */
package com.zalrirel.android.app.base.app;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
