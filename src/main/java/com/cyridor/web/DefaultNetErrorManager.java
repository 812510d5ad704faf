package com.cyridor.web;

import android.content.Context;
import android.widget.Toast;

import com.cyridor.devicetracker.datatypes.Result;

/**
 * The app's NetErrorHandler. onError keeps the last Result code; displayError, given any nonzero
 * value from a listener, shows that code as a toast: not signed in, no permission, or network
 * error. Other failures show nothing here.
 */
public class DefaultNetErrorManager implements NetErrorHandler {

	public interface ResourceProxy {
		enum StringId {
			nologin,
			nopermission,
			networkerror
		}

		String getString(StringId id);
	}

	private static DefaultNetErrorManager sDefault;

	private final Context mContext;
	private final ResourceProxy mResourceProxy;
	private int mLastError;
	private Toast mToast;

	public DefaultNetErrorManager(Context context, ResourceProxy resourceProxy) {
		mContext = context;
		mResourceProxy = resourceProxy;
		sDefault = this;
	}

	/**
	 * The last one built, for code that has no handler passed in (NetErrorManager).
	 */
	public static DefaultNetErrorManager getDefault() {
		return sDefault;
	}

	@Override
	public void onError(int errorCode) {
		mLastError = errorCode;
	}

	@Override
	public void displayError(int display) {
		if (display == 0) {
			return;
		}
		ResourceProxy.StringId id = null;
		if (Result.isSet(mLastError, Result.NOLOGIN)) {
			id = ResourceProxy.StringId.nologin;
		} else if (Result.isSet(mLastError, Result.NOPERMISSION)) {
			id = ResourceProxy.StringId.nopermission;
		} else if (Result.isTransportError(mLastError)) {
			id = ResourceProxy.StringId.networkerror;
		}
		if (id != null) {
			showToast(id, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * One Toast is reused, so repeated errors (a poll failing every second) update it instead of
	 * queueing more. Must run on the main thread.
	 */
	public void showToast(ResourceProxy.StringId id, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, "", duration);
		}
		mToast.setText(mResourceProxy.getString(id));
		mToast.setDuration(duration);
		mToast.show();
	}
}
