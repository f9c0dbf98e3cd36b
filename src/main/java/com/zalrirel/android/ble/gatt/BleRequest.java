/*
 * A queued unit of work: it is given an id, then started when its turn comes.
 */
package com.zalrirel.android.ble.gatt;

public interface BleRequest {
	void setRequestId(long requestId);
	void onRequestAllowed();
}
