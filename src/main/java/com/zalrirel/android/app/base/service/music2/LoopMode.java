/*
 * Decides how the queue index moves on skip and at track end.
 */
package com.zalrirel.android.app.base.service.music2;

public enum LoopMode {
    ONCE,
    ALWAYS,
    CURRENT_SONG,
    RANDOM
}
