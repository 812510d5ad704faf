package com.cyridor.geo;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.Coords;

/**
 * Looks up the address of coords on a worker thread (AsyncGeocoder$FromLocation$2) and hands it,
 * or null, to the listener on the thread that made the request.
 */
class AsyncGeocoder$FromLocation implements Runnable {
	final AsyncGeocoder this$0;
	final Coords mCoords;
	final AsyncGeocoder.Listener mListener;
	final Object mData;
	final AsyncGeocoder$TaskQueue mTaskQueue;
	final Handler mHandler = new Handler();
	android.location.Address mAddress;

	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			mListener.onAddressFromLocation(mAddress != null ? AsyncGeocoder.sLocationAddressProcessor.process(mAddress) : null, mCoords, mData);
			mTaskQueue.next();
		}
	};

	AsyncGeocoder$FromLocation(AsyncGeocoder geocoder, Coords coords, AsyncGeocoder.Listener listener, Object data, AsyncGeocoder$TaskQueue taskQueue) {
		this$0 = geocoder;
		mCoords = coords;
		mListener = listener;
		mData = data;
		mTaskQueue = taskQueue;
	}

	boolean isCoordsValid(Coords coords) {
		return coords != null && coords.isValid();
	}

	@Override
	public void run() {
		new AsyncGeocoder$FromLocation$2(this).start();
	}
}
