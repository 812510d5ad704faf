/*
 * Queues HTTP requests and spreads them over two HTTPSender threads from one polling manager
 * thread. Callers add requests from any thread with executeRequest, and run gives the head of the
 * queue to each idle sender that accepts it. Every sender uses the first sender's cookie store.
 * They also share one Handler, which is bound to the thread that first calls getInstance, so that
 * thread must have a Looper.
 */
package com.cyridor.web;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;

public class HTTPManager extends Thread{
	
	public interface HTTPResponseListener {
		int setResponse(HttpResponse response, int error);
		void handleResponse();
	}
	
	private Handler mHandler;
	private final ArrayList<RequestWrapper> mRequests;
	private final ArrayList<HTTPSender> mSenders;
	private int mLiveRequests;
	
	private static HTTPManager sHTTPManager;
	
	private static final int SENDER_COUNT=2;
	
	/**
	 * Creates and starts the manager on the first call; later calls return the same instance.
	 */
	public static HTTPManager getInstance() {
		if( sHTTPManager == null ) {
			sHTTPManager = new HTTPManager();
			sHTTPManager.start();
		}
		return sHTTPManager;
	}
	
	public void executeRequest(HttpUriRequest request, HTTPResponseListener responseListener) {
		synchronized( mRequests ) {
			mRequests.add(new RequestWrapper(request, responseListener, this));
		}
	}
	
	private HTTPManager() {
		mHandler = new Handler();
		mRequests = new ArrayList<RequestWrapper>();
		mSenders = new ArrayList<HTTPSender>();
		mLiveRequests = 0;
		this.setName("httpManager");
		CookieStore cs = null;
		// Only the first sender keeps its own cookie store; the others are given it, so cookies
		// from any response apply to all senders.
		for( int i=0;i<SENDER_COUNT;i++ ) {
			HTTPSender sender = new HTTPSender(mHandler);
			if( cs == null ) {
				cs = sender.getCookieStore();
			} else {
				sender.setCookieStore(cs);
			}
			sender.start();
			mSenders.add(sender);
		}
		
	}
	
	@Override
	public void run() {
		
		while( true ) {
			
			synchronized( mRequests ) {
				for( int i=0;!mRequests.isEmpty() && i<mSenders.size();i++ ) {
					HTTPSender sender = mSenders.get(i);
					if( !sender.isBusy() ) {
						// setRequest can still refuse if the slot filled after isBusy; the request
						// then stays at the head for a later pass, keeping FIFO order.
						if( sender.setRequest( mRequests.get(0) ) ) {
							mRequests.remove(0);
							mLiveRequests++;
						}
					}
				}
			}
			
			try {
				sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
	}
	
	public void onResponse(RequestWrapper wrapper) {
		wrapper.mResponseListener.handleResponse();
		wrapper.close();
		mLiveRequests--;
	}
}
