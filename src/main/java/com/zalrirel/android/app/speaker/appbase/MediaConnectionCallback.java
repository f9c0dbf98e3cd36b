/*
 * Connection callback for ActivityMain's media browser that keeps a reference to that activity.
 */
package com.zalrirel.android.app.speaker.appbase;

import android.support.v4.media.MediaBrowserCompat;

class MediaConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

	final ActivityMain activity;
	
	MediaConnectionCallback(ActivityMain activity) {
		this.activity = activity;
	}
}
