package com.cyridor.services;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request on its own thread through the shared httpClient and posts the result to the
 * Handler: a 200 reply whose body is a JSON object goes to onResponseReceived, anything else to
 * onRequestFailed.
 */
public class AsyncSender extends Thread {

	/**
	 * Shared by all senders, so its cookies and params apply to every request. Requests take
	 * turns on it.
	 */
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	private final HttpUriRequest mRequest;
	private final Handler mHandler;
	private final CallbackWrapper mCallback;

	public AsyncSender(HttpUriRequest request, Handler handler, CallbackWrapper callback) {
		mRequest = request;
		mHandler = handler;
		mCallback = callback;
		setName("asyncSender");
	}

	@Override
	public void run() {
		try {
			synchronized (httpClient) {
				HttpResponse response = httpClient.execute(mRequest);
				mCallback.mStatus = response.getStatusLine().getStatusCode();
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (mCallback.mStatus == HttpStatus.SC_OK) {
					mCallback.mResponse = new JSONObject(body);
				}
			}
		} catch (IOException e) {
			Log.e("AsyncSender", "request failed", e);
		} catch (JSONException e) {
			Log.e("AsyncSender", "reply is not JSON", e);
		}
		mHandler.post(mCallback);
	}
}
