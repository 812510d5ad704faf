/*
 * Forward-geocodes a place name as one queued task. run starts a LookupThread that asks for up to
 * six addresses, within the box from mMin to mMax only when both corners are valid. It then posts
 * mUpdateResults to the Handler made on the constructing thread. That Runnable hands the list to
 * the listener and calls next on the task queue, which starts the following task.
 */
package com.cyridor.geo;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.Coords;

import java.util.List;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Looks up the addresses of a location name, within the bounds when both corners are valid, on a
 * worker thread (LookupThread) and hands them to the listener on the thread
 * that made the request.
 */
class AsyncGeocoder$FromLocationName implements Runnable {
	final AsyncGeocoder geocoder;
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
		// Passing null bounds makes isBoundsValid false, so the search is not limited to an area.
		this(geocoder, locationName, listener, data, taskQueue, null, null);
	}

	AsyncGeocoder$FromLocationName(AsyncGeocoder geocoder, String locationName, AsyncGeocoder.Listener listener, Object data, AsyncGeocoder$TaskQueue taskQueue, Coords min, Coords max) {
		this.geocoder = geocoder;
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
		new LookupThread(this).start();
	}

	static class LookupThread extends Thread
	{
	    @Override
	    public void run()
	    {
	        if(fromLocationName.geocoder.isNetworkAvailable())
	        {
	            // This loop has no success check: it always queries four times, and each call that
	            // returns replaces mAddresses, so the last returned result is the one delivered.
	            int i = 3;
	            do
	            {
	                // always four attempts
	                if(i < 0)
	                    break;
	                i--;
	                try
	                {
	                    // The bounds are passed as the lower-left corner (mMin lat, lon) followed
	                    // by the upper-right corner (mMax lat, lon).
	                    if(fromLocationName.isBoundsValid())
	                        fromLocationName.mAddresses = fromLocationName.geocoder.mGeocoder.getFromLocationName(fromLocationName.mLocationName, 6, fromLocationName.mMin.lat, fromLocationName.mMin.lon, fromLocationName.mMax.lat, fromLocationName.mMax.lon);
	                    else
	                        fromLocationName.mAddresses = fromLocationName.geocoder.mGeocoder.getFromLocationName(fromLocationName.mLocationName, 6);
	                }
	                catch(IOException ex)
	                {
	                    fromLocationName.geocoder.handleGeocoderIOException(ex);
	                }
	            } while(true);
	        }
	        // A missing result, whether from no network, four failures or a null return, becomes
	        // an empty list, so the listener never receives null.
	        if(fromLocationName.mAddresses == null)
	            fromLocationName.mAddresses = new ArrayList<>();
	        fromLocationName.mHandler.post(fromLocationName.mUpdateResults);
	    }

	    final AsyncGeocoder$FromLocationName fromLocationName;

	    LookupThread(AsyncGeocoder$FromLocationName name)
	    {
	        fromLocationName = name;
	    }
	}
}
