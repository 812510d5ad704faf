/*
 * A JSON service client that builds GET URLs as service URL + method + "?" + query string and
 * gives the listener the parsed body as a raw JSONObject. Unlike JSONTCService, it adds no
 * timestamp or cache header and ignores the HTTP status code.
 */
package com.cyridor.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWebService {
	protected String mServiceURL;
	NetErrorHandler mErrorHandler;
	
	protected JSONWebService(String serviceURL, NetErrorHandler errorHandler) {
		mServiceURL = "";
		mServiceURL = serviceURL;
		mErrorHandler = errorHandler;
	}
	
	protected void doGet(final String method, final String queryParams, final JSONResponseListener responseHandler, final Object userData ) {
		// queryParams is appended unencoded, so callers must encode it; method "items" with "id=3"
		// gives the service URL followed by items?id=3.
		String urlString = mServiceURL + method + "?"+queryParams;
		HttpGet request = new HttpGet( urlString );
		HTTPManager httpManager = HTTPManager.getInstance();
		httpManager.executeRequest(request, new JSONResponseHandler(method, userData, responseHandler));
	}
	
	protected void doPost(final String method, final JSONObject queryParams, final JSONResponseListener responseHandler, final Object userData ) {
	}
	
	class JSONResponseHandler implements HTTPManager.HTTPResponseListener {
		
		public JSONResponseHandler(String method, Object userData, JSONResponseListener responseHandler) {
			result = 0;
			mMethod = method;
			mUserData = userData;
			mListener = responseHandler;
		}
		
		JSONObject mJSONResponse;
		int result;
		String mMethod;
		Object mUserData;
		JSONResponseListener mListener;
		

		/**
		 * Any status with a JSON body counts as success. On failure the code stays in result, and
		 * the final null-response call after HTTPSender's retries sets it to 32768.
		 */
		public int setResponse(HttpResponse response, int error) {		
			// 32768: no usable response, 16384: body is not valid JSON
			if( (error != HTTPSender.ERROR_NONE) || (response == null) ) {
				result = 32768;
			} else {
				try {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					response.getEntity().writeTo(os);
					String json = os.toString();
					os.close();
					mJSONResponse = new JSONObject(json);
					return JSONResponse.STATUS_OK;
				} catch (IOException e) {				
					result = 32768;
					e.printStackTrace();
				} catch( JSONException e ) {
					result = 16384;
				}
			}
			return result;
		}

		public void handleResponse() {
			// Success is decided by whether a body was parsed, not by result.
			if( mJSONResponse != null ) {
				mListener.handleSuccess( mMethod, mUserData, mJSONResponse);
			} else {
				mErrorHandler.onError(result);
				mListener.handleFailure( mMethod, mUserData, result );
			}
		}
	}
}
