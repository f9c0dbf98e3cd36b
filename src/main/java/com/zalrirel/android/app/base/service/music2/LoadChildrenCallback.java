package com.zalrirel.android.app.base.service.music2;

import android.support.v4.media.MediaBrowserServiceCompat;

import java.util.Collections;

/**
 * On success the children of mediaId are loaded into result. On failure result.sendResult receives an empty
 * list.
 */
class LoadChildrenCallback implements ResultCallback {

    final ServiceMusic2 service;
    final String mediaId;
    final MediaBrowserServiceCompat.Result result;

    LoadChildrenCallback(ServiceMusic2 service, String mediaId, MediaBrowserServiceCompat.Result result) {
        this.service = service;
        this.mediaId = mediaId;
        this.result = result;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            service.loadChildren(mediaId, result);
        } else {
            result.sendResult(Collections.emptyList());
        }
    }
}
