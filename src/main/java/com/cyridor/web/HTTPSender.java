/*
 * Runs one HTTP client on its own thread behind a one-request slot. setRequest fills the slot
 * under mLock only when it is empty. run polls the slot and sends the request once its mDoSend
 * flag is set. It stores the outcome through the wrapper's setResponse and posts the wrapper to
 * the Handler to run on that Handler's thread. The slot stays taken until the wrapper's mSender no
 * longer points to this sender.
 */
package com.cyridor.web;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HTTPSender extends Thread {

	public static final int ERROR_NONE = 0; 
	public static final int ERROR_PROTOCOLEXCEPTION = 1; 
	public static final int ERROR_IO_EXCEPTION = 2;
	public static final int ERROR_NULL = 3;
	
	static int ERROR_COUNTER = 0;
	static int REPORTED_ERRORS = 0;
	
	private Handler handler;
	private RequestWrapper wrapper;
	private final DefaultHttpClient mHTTPClient;
	private final Object mLock;
	
	protected HTTPSender(Handler handler) {
		mHTTPClient = new DefaultHttpClient();
		mLock = new Object();
		this.handler = handler;
		this.setName("httpSender");
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		mHTTPClient.setParams(httpParams);
		mHTTPClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		mHTTPClient.getParams().setParameter("http.protocol.element-charset", "UTF-8");
		// Uses the server's Keep-Alive timeout, given in seconds, so "timeout=5" gives 5000 ms;
		// without that header a connection is kept for 30 seconds.
		mHTTPClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
			
			@Override
			public long getKeepAliveDuration(HttpResponse response,
					HttpContext context) {
				HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
	            while (it.hasNext()) {
	                HeaderElement he = it.nextElement();
	                String param = he.getName();
	                String value = he.getValue();
	                if (value != null && param.equalsIgnoreCase("timeout")) {
	                    return Long.parseLong(value) * 1000;
	                }
	            }
	            return 30 * 1000;
			}
		});
	}
	
	/**
	 * Read without the lock, so setRequest checks the slot again under mLock.
	 */
	public boolean isBusy() {
		return wrapper != null;
	}
	
	public CookieStore getCookieStore() {
		return mHTTPClient.getCookieStore();
	}
	
	public void setCookieStore(CookieStore cs) {
		mHTTPClient.setCookieStore(cs);
	}
	
	public boolean setRequest(RequestWrapper r) {
		synchronized( mLock ) {
			if( wrapper == null ) {
				wrapper = r;
				wrapper.mSender = this;
				return true;
			}
			return false;
		}
	}
	
	@Override
	public void run() {
		
		// Idle poll period in ms: 10 while waiting, 1 right after a send so the wrapper's release
		// is seen quickly.
		long millis = 10;
		
		while( true ) {
			
			RequestWrapper r = null;
			
			synchronized( mLock ) {
				if( wrapper != null ) {
					if( wrapper.mSender != this ) {
						wrapper = null;
						millis = 10;
					} else if( wrapper.mDoSend ) {
						// Clearing the flag under the lock means each request is sent once,
						// although the wrapper stays in the slot after sending.
						wrapper.mDoSend = false;
						r = wrapper;
					}
				}
			}
			
			if( r != null ) {
				@SuppressWarnings("unused")
				long t1 = System.currentTimeMillis();
				int error = 0;
				boolean success = false;
				
				// At most two attempts. An attempt fails when setResponse returns anything but
				// ERROR_NONE, which is followed by a 300 ms wait, or when execute throws a
				// protocol or I/O error, whose code is kept in error. A NullPointerException
				// aborts the request and stops retrying.
				for (int i=0; i<2 && !success; i++) {
					try {
						synchronized( mHTTPClient ) {
							@SuppressWarnings("unused")
							long t2 = System.currentTimeMillis();
							HttpResponse response = mHTTPClient.execute(r.mRequest);
							int result = r.setResponse(response, ERROR_NONE);
							// Consuming the body after setResponse has read it frees the
							// connection for reuse by the next request.
							if( response.getEntity() != null ) {
								response.getEntity().consumeContent();
							}
							success = result == ERROR_NONE;
							if( !success ) {
								try {
									Thread.sleep( 300 );
								} catch( InterruptedException e ) {
								}
							}
						}
					} catch (ClientProtocolException e) {
						error = ERROR_PROTOCOLEXCEPTION;
					} catch (IOException e) {
						error = ERROR_IO_EXCEPTION;
					} catch( OutOfMemoryError e ) {
						throw e;
					} catch( NullPointerException e ) {
						r.mRequest.abort();
						break;
					}
				}
				// The listener then gets a null response; error is still ERROR_NONE if the last
				// failure came from setResponse rather than an exception.
				if (!success) {
					r.setResponse(null, error);
				}
				
				handler.post(r);	
				
				millis = 1;
				
			}
			
			try {
				sleep(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
		
	}
	

	
}
