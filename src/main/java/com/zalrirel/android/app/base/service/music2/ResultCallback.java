package com.zalrirel.android.app.base.service.music2;

/**
 * Told once whether MusicProvider could read the music library.
 */
interface ResultCallback {
    void onResult(boolean success);
}
