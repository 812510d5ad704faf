package com.cyridor.geo;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.cyridor.devicetracker.datatypes.Coords;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribe to get GPS/Network location fixes. Use getLastKnownLocation
 * to get the most accurate fix close to (now).  
 * 
 */
public class LocationTracker implements LocationListener
{
	public static final int FIX_QUALITY_STRONG = 0;
	public static final int FIX_QUALITY_WEAK = 1;
	public static final int FIX_QUALITY_NONE = 2;

	public interface Listener
	{
		abstract public void onLocationChanged( android.location.Location loc );
		abstract public void onGPSProviderChanged();
	}
	
	private LocationManager mLocationManager;
	private int mFixQuality = FIX_QUALITY_NONE;
	private boolean mRunning = false;
	private boolean mGPSEnabled = false;
	
	private List<Listener> mListeners = new ArrayList<Listener>();	
	
	private android.location.Location mGPSLocation = null;
	private android.location.Location mNetworkLocation = null;
	private android.location.Location mLastKnownLocation = null;

	
	/**
	 * Returns GPS fix quality: One of FIX_QUALITY_STRONG, FIX_QUALITY_WEAK or FIX_QUALITY_NONE
	 */
	public int getFixQuality()
	{
		return mFixQuality;
	}
	
	/**
	 * Returns the age of a fix in ms by comparing it with (now).
	 */
	public long getLocationAge (android.location.Location loc)
	{
		return System.currentTimeMillis() - loc.getTime();
	}
	
	public LocationTracker( Context context, Coords position )
	{
		// A placeholder with provider "none" means getLastKnownLocation never returns null, even
		// before any fix. With a null position it keeps the default coordinates.
		mLastKnownLocation = new android.location.Location ("none");
		
		if (position!=null)
		{
			mLastKnownLocation.setLatitude(position.lat);
			mLastKnownLocation.setLongitude(position.lon);
		}		
		
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		// Passing false also lists disabled providers, so their cached fixes are still read.
		final List<String> providers = mLocationManager.getProviders(false);

		for ( String provider : providers )
		{	
			if (LocationManager.GPS_PROVIDER.equals(provider))
			{
				mGPSLocation = mLocationManager.getLastKnownLocation(provider);
			}
			else if (LocationManager.NETWORK_PROVIDER.equals(provider))
			{
				mNetworkLocation = mLocationManager.getLastKnownLocation(provider);
			}	
		}
		
		// There are no listeners yet, so no notification reaches anyone from here.
		updateLastKnownLocation ();
		
		// mGPSEnabled starts false, so only a true result changes the state.
		setGPSEnabled(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}
	
	private void start()
	{
		// This guard stops a second addListener from registering duplicate updates.
		if (!mRunning)
		{
			
			final List<String> providers = mLocationManager.getProviders(false);

			for ( String provider : providers )
			{	
				
				if (LocationManager.GPS_PROVIDER.equals(provider) || 
					LocationManager.NETWORK_PROVIDER.equals(provider)
						)
				{
					// Requests a fix every 1000 ms with no minimum distance, so updates come even
					// while stationary.
					mLocationManager.requestLocationUpdates(provider, 1000, 0, this);
				}
				
			}
			
			mRunning = true;
		}
	}
	
	private void stop()
	{
		mLocationManager.removeUpdates(this);
		mRunning = false;
	}
	
	/**
	 * Removes location updates. Prefer removeListener instead,
	 * the LocationTracker will remove its updater if all listeners are withdrawn.
	 */
	public void onClose()
	{
		stop();
	}
	
	public android.location.Location getLastKnownLocation ()
	{
		return mLastKnownLocation;
	}


	@Override
	public void onLocationChanged(android.location.Location loc) 
	{
		if (loc.getProvider().equals(LocationManager.GPS_PROVIDER))
		{
			mGPSLocation = loc;			
		} else if (loc.getProvider().equals(LocationManager.NETWORK_PROVIDER))
		{
			mNetworkLocation = loc;
		}

		updateLastKnownLocation();	
	}
	
	private void setGPSEnabled(boolean enable)
	{
		if (mGPSEnabled!=enable)
		{
			mGPSEnabled = enable;
			notifyGPSProviderChanged();
		}
	}
	
	/**
	 * Returns true if the GPS is enabled as system service
	 */
	public boolean isGPSEnabled()
	{
		return mGPSEnabled;
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER))
		{
			setGPSEnabled(false);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER))
		{
			setGPSEnabled(true);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Subscribe to get updates for location changes. The system
	 * in the background provides updates and notifies subscribers. 
	 */
	public void addListener (Listener listener)
	{
		// A duplicate listener is ignored and does not call start again.
		if (!mListeners.contains(listener))
		{
			mListeners.add(listener);
			start();
		}
	}
	
	/**
	 * Unsubscribe to get updates for location changes. If the current
	 * listener is the last subscribed: relevant background services
	 * are removed.
	 */
	public void removeListener( Listener listener )
	{
		
		mListeners.remove(listener);
		
		// Updates stop only once the last listener is gone.
		if (mListeners.isEmpty())
			stop();
	}
	

	private void notifyLocationChanged ()
	{
		for ( Listener listener : mListeners )
		{
			listener.onLocationChanged(mLastKnownLocation);
		}
	}
	
	private void notifyGPSProviderChanged ()
	{
		for ( Listener listener : mListeners )
		{
			listener.onGPSProviderChanged();
		}
	}
	
	private void updateLastKnownLocation() 
	{		
		if (mGPSLocation!=null && mNetworkLocation!=null)
		{
			// GPS is preferred unless the network fix is at least 120 s newer. Integer division
			// truncates, so 119.9 s counts as 119. A newer GPS fix gives a negative delta and
			// keeps GPS.
			long deltaInSeconds = (mNetworkLocation.getTime() - mGPSLocation.getTime())/1000;
			
			if ( deltaInSeconds < 120 )
			{
				setLastKnowLocation(mGPSLocation);
			} else
			{
				setLastKnowLocation(mNetworkLocation);
			}
			
		} else if (mGPSLocation!=null)
		{
			setLastKnowLocation(mGPSLocation);
		} else if (mNetworkLocation!=null)
		{
			setLastKnowLocation(mNetworkLocation);
		}			
		
	}
	
	private void setLastKnowLocation(android.location.Location loc )
	{
		if (loc!=null)
		{
			mLastKnownLocation = loc;
			
			if (loc.getProvider().equals(LocationManager.GPS_PROVIDER) && loc.hasAccuracy())
			{
				float fixAccuracy = loc.getAccuracy(); // meters
				// Only a GPS fix with reported accuracy under 50 m is strong. Network fixes, and
				// fixes without accuracy, are weak. Once any fix is chosen, quality never returns
				// to NONE.
				mFixQuality = fixAccuracy<50?FIX_QUALITY_STRONG:FIX_QUALITY_WEAK;
			} else
			{
				mFixQuality = FIX_QUALITY_WEAK;
			}
			
			// Listeners are notified even when the chosen fix is the same object as before.
			notifyLocationChanged ();
		}
		
	
	}
	
	/**
	 * Returns timestamp in ms of the GPS (1) or network (2) provider fix.
	 * A missing GPS fix falls back to the network fix; 0 if none is available.
	 */
	public long getFixTimestamp ( int provider ) 
	{
		long timestamp;
		
		// The missing breaks inside the null checks are what make the fallback. Case 1 falls
		// through to the network fix, and case 2 falls through to 0.
		switch (provider)
		{
			case 1:
				if (mGPSLocation!=null)
				{
					timestamp = mGPSLocation.getTime();
					break;
				}
				
			case 2:
				if (mNetworkLocation!=null)
				{
					timestamp = mNetworkLocation.getTime();
					break;
				}
				
			default:
				timestamp = 0;
				break;
		}
		
		return timestamp;
	}
}
