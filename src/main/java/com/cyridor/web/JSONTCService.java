/*
 * Base for JSON services at a URL given by subclasses. doGet and doPost wrap a method name and
 * JSON argument into a request, add a millisecond timestamp and a no-cache header against cached
 * replies, and queue it on HTTPManager. Each request's JSONResponseHandler parses the reply on the
 * sender thread in setResponse. handleResponse then calls the listener's success or failure
 * callback and the NetErrorHandler.
 */
package com.cyridor.web;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONTCService {
	
	NetErrorHandler mErrorHandler;
	
	protected JSONTCService(NetErrorHandler errorHandler) {
		mErrorHandler = errorHandler;
	}
	
	protected abstract String getServiceURL();	
		
	protected void doGet(final String method, final JSONObject data, final JSONResponseListener responseHandler, final Object userData ) {
		//create request		
		try {
			// The method name goes in as given while the JSON is URL-encoded, so method "list"
			// with data {} yields ?get=list&data=%7B%7D&tcs_ followed by the current time.
			String urlString = getServiceURL() + "?get=" +method + "&data="+URLEncoder.encode(data.toString(),"UTF-8") + "&tcs_="+Long.toString(System.currentTimeMillis());			
			HttpGet request = new HttpGet( urlString );
			request.setHeader("Cache-Control", "no-cache");
			HTTPManager httpManager = HTTPManager.getInstance();
			httpManager.executeRequest(request, new JSONResponseHandler(method, userData, responseHandler, request));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	protected void doPost(final String method, final JSONObject data, final JSONResponseListener responseHandler, final Object userData ) {
		
		Log.d("JSONTCService post",data.toString());
		
		try {
			JSONObject object = new JSONObject();
			// The body is an envelope such as {"method":"list","data":{}}, sent as UTF-8; the URL
			// carries only the timestamp.
			object.put("method", method);
			object.put("data", data);			
			HttpPost request = new HttpPost( getServiceURL() +"?tcs_="+Long.toString(System.currentTimeMillis()));
			request.setHeader("Cache-Control", "no-cache");
			String postData = object.toString();
			StringEntity stringEntity = new StringEntity(postData, HTTP.UTF_8);
			request.setEntity(stringEntity);
			HTTPManager httpManager = HTTPManager.getInstance();
			httpManager.executeRequest(request, new JSONResponseHandler(method, userData, responseHandler, request));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	class JSONResponseHandler implements HTTPManager.HTTPResponseListener {
		
		public JSONResponseHandler(String method, Object object, JSONResponseListener responseHandler, HttpRequest request) {
			mResponse = new JSONResponse();
			mMethod = method;
			mUserData = object;
			mListener = responseHandler;
			mHttpRequest = request;
		}
		
		HttpRequest mHttpRequest;
		JSONResponse mResponse;
		String mMethod;
		Object mUserData;
		JSONResponseListener mListener;
		

		public int setResponse(HttpResponse response, int error) {
			// 32768: no usable response, 16384: body is not valid JSON
			int failure = 32768;
			// Starts at OK, then the failure code is ORed in, so every rejected reply ends
			// nonzero. Only status 200 with a parseable body returns STATUS_OK, even if retcode
			// signals failure, so HTTPSender does not retry server-level errors.
			mResponse.mResult = JSONResponse.STATUS_OK;
			
			if( error == HTTPSender.ERROR_NONE && response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
				try {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					response.getEntity().writeTo(os);
					String json = os.toString();
					os.close();
					mResponse = new JSONResponse( new JSONObject(json) ); 			
					return JSONResponse.STATUS_OK;
				} catch (IOException e) {
					e.printStackTrace();
				} catch( JSONException e ) {
					failure = 16384;
				}
			}
			// After a failure HTTPSender retries once and then calls again with a null response,
			// so two unparseable bodies leave mResult at 32768, not 16384.
			mResponse.mResult |= failure;
			return failure;		
		}

		public void handleResponse() {
			// Success needs a parsed body and retcode 0; otherwise the error handler gets the code
			// and then displays whatever handleFailure returns.
			if( mResponse.mResult == JSONResponse.STATUS_OK ) {
				mListener.handleSuccess( mMethod, mUserData, mResponse.mData);
			} else {
	            mErrorHandler.onError(mResponse.mResult);
				int ret = mListener.handleFailure( mMethod, mUserData, mResponse.mResult );
				mErrorHandler.displayError(ret);
			}
		}
	}
}
