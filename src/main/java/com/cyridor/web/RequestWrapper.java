package com.cyridor.web;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One queued request. The HTTPSender that claims it sends it once (mDoSend) and posts it back;
 * run() then hands it to the HTTPManager on the reply thread, and close() frees the sender.
 */
class RequestWrapper implements Runnable {

	final HttpUriRequest mRequest;
	final HTTPManager.HTTPResponseListener mResponseListener;
	final HTTPManager mManager;
	volatile HTTPSender mSender;
	boolean mDoSend;

	RequestWrapper(HttpUriRequest request, HTTPManager.HTTPResponseListener responseListener, HTTPManager manager) {
		mRequest = request;
		mResponseListener = responseListener;
		mManager = manager;
		mDoSend = true;
	}

	int setResponse(HttpResponse response, int error) {
		return mResponseListener.setResponse(response, error);
	}

	@Override
	public void run() {
		mManager.onResponse(this);
	}

	void close() {
		mSender = null;
	}
}
