/*
 * Queues BleRequests and is told, by id, when each one ends.
 */
package com.zalrirel.android.ble.gatt;

public interface RequestHandler {
	void enqueueRequest(BleRequest request);
	void onRequestFinished(long requestId);
}
