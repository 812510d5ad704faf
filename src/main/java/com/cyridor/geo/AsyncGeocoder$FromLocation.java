/*
 * Reverse-geocodes coordinates as one task of a geocoder's task queue. run starts a LookupThread,
 * which makes up to four lookups and then posts mUpdateResults to the Handler created with this
 * object. That Runnable passes the first address, run through the shared address processor, or
 * null to the listener. It then calls next on the queue, so the following task waits until this
 * result is delivered.
 */
package com.cyridor.geo;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.Coords;
import java.io.IOException;
import java.util.List;

/**
 * Looks up the address of coords on a worker thread (LookupThread) and hands it,
 * or null, to the listener on the thread that made the request.
 */
class AsyncGeocoder$FromLocation implements Runnable {
	final AsyncGeocoder geocoder;
	final Coords mCoords;
	final AsyncGeocoder.Listener mListener;
	final Object mData;
	final AsyncGeocoder$TaskQueue mTaskQueue;
	/**
	 * new Handler() binds to the looper of the thread that constructs this task, so construction
	 * must happen on a looper thread, and results come back on that thread.
	 */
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
		this.geocoder = geocoder;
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
		new LookupThread(this).start();
	}

	static class LookupThread extends Thread
	{
	    @Override
	    public void run()
	    {
	        boolean gotAddress = false;
	        if(fromLocation.geocoder.isNetworkAvailable())
	        {
	            // i goes 3, 2, 1, 0 before each attempt, which gives four tries. If the network is
	            // unavailable, no lookup is tried and the listener receives null.
	            int i = 3;
	            do
	            {
	                // at most four attempts, stops once an address was found
	                if(i < 0 || gotAddress)
	                    break;
	                i--;
	                try
	                {
	                    // Null or invalid coords skip the lookup but still use up an attempt, so
	                    // the loop ends after four passes with no address.
	                    if(fromLocation.isCoordsValid(fromLocation.mCoords))
	                    {
	                        List<android.location.Address> addresses = fromLocation.geocoder.mGeocoder.getFromLocation(fromLocation.mCoords.lat, fromLocation.mCoords.lon, 1);
	                        if(addresses != null && !addresses.isEmpty())
	                        {
	                            fromLocation.mAddress = addresses.get(0);
	                            gotAddress = true;
	                        }
	                    }
	                }
	                catch(IOException ex)
	                {
	                    // A failed attempt is passed to the geocoder's handler, and the loop goes
	                    // on to the next try.
	                    fromLocation.geocoder.handleGeocoderIOException(ex);
	                }
	            } while(true);
	        }
	        // The result is posted even when nothing was found, so the listener always runs and
	        // the queue always advances.
	        fromLocation.mHandler.post(fromLocation.mUpdateResults);
	    }

	    final AsyncGeocoder$FromLocation fromLocation;

	    LookupThread(AsyncGeocoder$FromLocation location)
	    {
	        fromLocation = location;
	    }
	}
}
