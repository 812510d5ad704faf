package com.cyridor.geo;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.Coords;

import java.util.List;

/**
 * Looks up the addresses of a location name, within the bounds when both corners are valid, on a
 * worker thread (AsyncGeocoder$FromLocationName$2) and hands them to the listener on the thread
 * that made the request.
 */
class AsyncGeocoder$FromLocationName implements Runnable {
	final AsyncGeocoder this$0;
	final String mLocationName;
	final AsyncGeocoder.Listener mListener;
	final Object mData;
	final AsyncGeocoder$TaskQueue mTaskQueue;
	final Coords mMin;
	final Coords mMax;
	final Handler mHandler = new Handler();
	List<android.location.Address> mAddresses;

	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			mListener.onAddressFromLocationName(mAddresses, mLocationName, mData);
			mTaskQueue.next();
		}
	};

	AsyncGeocoder$FromLocationName(AsyncGeocoder geocoder, String locationName, AsyncGeocoder.Listener listener, Object data, AsyncGeocoder$TaskQueue taskQueue) {
		this(geocoder, locationName, listener, data, taskQueue, null, null);
	}

	AsyncGeocoder$FromLocationName(AsyncGeocoder geocoder, String locationName, AsyncGeocoder.Listener listener, Object data, AsyncGeocoder$TaskQueue taskQueue, Coords min, Coords max) {
		this$0 = geocoder;
		mLocationName = locationName;
		mListener = listener;
		mData = data;
		mTaskQueue = taskQueue;
		mMin = min;
		mMax = max;
	}

	boolean isBoundsValid() {
		return mMin != null && mMax != null && mMin.isValid() && mMax.isValid();
	}

	@Override
	public void run() {
		new AsyncGeocoder$FromLocationName$2(this).start();
	}
}
