package com.cyridor.services;

import org.json.JSONObject;

/**
 * Carries an AsyncSender result back to its ResponseListener, together with the method name and
 * tag of the request. Posted to the request's Handler once the result is set.
 */
public class CallbackWrapper implements Runnable {

	final String mMethod;
	final Object mTag;
	final ResponseListener mListener;
	JSONObject mResponse;
	int mStatus;

	public CallbackWrapper(String method, Object tag, ResponseListener listener) {
		mMethod = method;
		mTag = tag;
		mListener = listener;
	}

	@Override
	public void run() {
		if (mResponse != null) {
			mListener.onResponseReceived(mMethod, mTag, mResponse);
		} else {
			mListener.onRequestFailed(mMethod, mTag, mStatus);
		}
	}
}
