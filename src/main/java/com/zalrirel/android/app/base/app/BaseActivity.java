/*
 * Base activity whose lifecycle callbacks each write one filtered log line, tagged by the
 * subclass's getLogTag(), before calling the superclass. Key-down events go first to an optional
 * listener set through setKeyEventListener. They reach the default handling only when that
 * listener is absent or declines them.
 */
package com.zalrirel.android.app.base.app;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zalrirel.android.util.Log2;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Null until set, and only onKeyDown reads it, so it can be swapped or cleared at any time.
     */
    private KeyEventListener keyListener;

    public void setKeyEventListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
    }

    protected abstract String getLogTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved Bundle is logged through its toString, so a first start shows null here.
        Log2.infoFiltered(getLogTag(), "onCreate(" + savedInstanceState + ")");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Log2.infoFiltered(getLogTag(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the listener returns true, the key counts as handled and super never sees it; a null
        // listener or a false answer falls through to the default behaviour.
        if (this.keyListener == null || !this.keyListener.onKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        Log2.infoFiltered(getLogTag(), "onPause()");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log2.infoFiltered(getLogTag(), "onRestart()");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log2.infoFiltered(getLogTag(), "onRestoreInstanceState(" + savedInstanceState + ")");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log2.infoFiltered(getLogTag(), "onResume()");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log2.infoFiltered(getLogTag(), "onSaveInstanceState(" + outState + ")");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log2.infoFiltered(getLogTag(), "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log2.infoFiltered(getLogTag(), "onStop()");
        super.onStop();
    }
}
