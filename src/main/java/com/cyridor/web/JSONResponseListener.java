package com.cyridor.web;

import org.json.JSONObject;

/**
 * Reply callback of JSONTCService and JSONWebService, run on the thread that made HTTPManager.
 * handleFailure returns what the NetErrorHandler should display; 0 displays nothing.
 */
public interface JSONResponseListener {
	void handleSuccess(String method, Object userData, JSONObject data);
	int handleFailure(String method, Object userData, int errorCode);
}
