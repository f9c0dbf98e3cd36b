/*
 * Runs BleRequests one at a time on the Looper it is built with. enqueueRequest and
 * onRequestFinished only post messages, and handleMessage does all the bookkeeping on that thread,
 * so the queue needs no locking. Each request gets the next id and waits in insertion order. The
 * head of the queue starts once the running request reports its id as finished.
 */
package com.zalrirel.android.ble.gatt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrirel.android.util.Log2;

import java.util.LinkedHashMap;

public class DefaultRequestHandler extends Handler implements RequestHandler {
	private LinkedHashMap requests = new LinkedHashMap();
	private long nextRequestId = 0;
	private BleRequest currentRequest;

	public DefaultRequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void enqueueRequest(BleRequest request) {
		sendMessage(obtainMessage(0, request));
	}

	@Override
	public void onRequestFinished(long requestId) {
		sendMessage(obtainMessage(1, requestId));
	}

	// Lets the oldest queued request run if none is currently in progress.
	private void checkRequest() {
		Log2.infoFiltered("DefaultRequestHandler", "checkRequest()");
		if(currentRequest == null) {
			currentRequest = (requests.size() > 0) ?
					(BleRequest) requests.values().iterator().next() :
					null;
			if(currentRequest != null) {
				Log2.infoFiltered("DefaultRequestHandler", "allow next request");
				currentRequest.onRequestAllowed();
			}
		} else {
			Log2.infoFiltered("DefaultRequestHandler", "there's a request on hold");
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			// Ids count up from 0, so -1 never names a request; enqueuing A and then B gives them
			// ids 0 and 1.
			long requestId = nextRequestId++;
			BleRequest request = (BleRequest) msg.obj;
			requests.put(requestId, request);
			request.setRequestId(requestId);
			checkRequest();
			break;
		case 1:
			long finishedId = (Long) msg.obj;
			BleRequest finishedRequest = (BleRequest) requests.remove(finishedId);
			// Finishing a request that is still waiting only drops it from the queue; only the
			// running request frees the slot for the next one.
			if(finishedRequest != null && finishedRequest == currentRequest) {
				currentRequest = null;
				checkRequest();
			}
			break;
		}
	}

}
