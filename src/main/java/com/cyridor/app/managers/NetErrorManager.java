package com.cyridor.app.managers;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyridor.web.DefaultNetErrorManager;

/**
 * Static error helper for work that runs off the main thread (GcmManager's registration task):
 * shows the network-error toast through the app's DefaultNetErrorManager and keeps at most one
 * retry pending on the main thread.
 */
public class NetErrorManager {

	static final int RETRY_INTERVAL = 30000;

	static final Handler sHandler = new Handler(Looper.getMainLooper());
	static Runnable sRetry;

	public static void showToastError(final boolean longToast) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				DefaultNetErrorManager.getDefault().showToast(DefaultNetErrorManager.ResourceProxy.StringId.networkerror,
						longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Runs retry on the main thread after RETRY_INTERVAL ms, replacing a retry still pending.
	 */
	public static synchronized void retryAfterInterval(Runnable retry) {
		dismissRetry();
		sRetry = retry;
		sHandler.postDelayed(retry, RETRY_INTERVAL);
	}

	public static synchronized void dismissRetry() {
		if (sRetry != null) {
			sHandler.removeCallbacks(sRetry);
			sRetry = null;
		}
	}
}
