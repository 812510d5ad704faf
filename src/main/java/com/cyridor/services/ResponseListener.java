package com.cyridor.services;

import org.json.JSONObject;

/**
 * Reply callback of the AsyncSender services. onResponseReceived gets the whole reply object
 * ("retcode" and "data"); onRequestFailed gets the HTTP status, or 0 when no reply came.
 */
public interface ResponseListener {
	void onResponseReceived(String method, Object tag, JSONObject response);
	void onRequestFailed(String method, Object tag, int httpStatus);
}
