/*
 * Unpacks the server's JSON envelope: retcode, which defaults to failure when absent, and the
 * "data" object, read only when retcode is 0.
 */
package com.cyridor.web;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponse {
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILURE = 1;

	public int mResult;
	public JSONObject mData;
	
	public JSONResponse( JSONObject jsonResponse ) {
		mResult = STATUS_FAILURE;
		mData = null;
		try {
			mResult = jsonResponse.optInt("retcode", STATUS_FAILURE);
			if( mResult == STATUS_OK ) {
				mData = jsonResponse.getJSONObject("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// For example, retcode 0 without a "data" object throws, giving 0|1 = 1.
			mResult |= STATUS_FAILURE;
		}		
	}
	
	public JSONResponse() {
		mResult = STATUS_FAILURE;
		mData = null;
	}
}
