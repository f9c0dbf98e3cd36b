/*
 * Receives results from a session host as an event code with one argument of any type.
 */
package com.zalrirel.android.ble.connection;

public interface SessionCallback {
    void onStateResult(SessionHost session, int event, Object arg);
}
