package com.cyridor.geo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bugsense.trace.BugSenseHandler;
import com.cyridor.devicetracker.datatypes.Coords;

import java.io.IOException;

/**
 * A background thread implementation of Android's Geocoder class.
 * 
 *
 */
public class AsyncGeocoder {
	static AddressProcessor sLocationAddressProcessor = new AddressProcessor();
	
	static int iCurGeocoder = 0;
	
	public static Class<?>[] sGeocoders = { AndroidGeocoder.class, GWSGeocoder.class };
	
	static int sGeocoderSwitches = 0;

	public static void setLocationAddressProcessor(AddressProcessor lap) {
		sLocationAddressProcessor = lap;
	}
	/**
	 * Defines the classes used for geocoding.
	 * 
	 * @param geocoder_classes
	 */
	public static void initGeocoders( Class<?>[] geocoder_classes ){
		sGeocoders = geocoder_classes;
	}
	
	/** Gets the results on the thread that made the request; data is the request's own. */
	public interface Listener {
		void onAddressFromLocation(android.location.Address address, Coords coords, Object data);
		void onAddressFromLocationName(java.util.List<android.location.Address> addresses, String locationName, Object data);
	}

	private AsyncGeocoder$TaskQueue mTaskQueue = new AsyncGeocoder$TaskQueue(this);

	Context mContext;
	
	ConnectivityManager mConnectivityManager;
	
	GeocoderBase mGeocoder;
	
	public AsyncGeocoder(Context context) {
		mContext = context;
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mGeocoder = getGeocoder();
	}
	
	private GeocoderBase nextGeocoder( Class<?> cur ){
		synchronized( sGeocoders ){
			for( int i=0; i<sGeocoders.length; i++){
				if( cur.equals(sGeocoders[i]) )
					iCurGeocoder= (i+1)%sGeocoders.length;
			}
		}
		return getGeocoder();
	}
	
	GeocoderBase getGeocoder(){
		
		Class<?>cl = sGeocoders[iCurGeocoder%sGeocoders.length];
		GeocoderBase geocoder=null;
		if( cl.equals(AndroidGeocoder.class) ){
			geocoder = new AndroidGeocoder(mContext);
		}else if( cl.equals(GWSGeocoder.class) ){
			geocoder = new GWSGeocoder();
		}
		
		return  geocoder;
	}
	
	/**
	 * Looks up the Address of the specified Coords in the background and passes it to the listener.
	 * @param coords
	 * @param listener
	 * @return	If false then this process will not be executed. 
	 */
	public boolean asyncFromLocation( Coords coords, Listener listener, Object data ){
		AsyncGeocoder$FromLocation fl = new AsyncGeocoder$FromLocation(this, coords, listener, data, mTaskQueue);
		if( mTaskQueue.add(fl) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up the Addresses of the specified location name in the background and passes them to the listener.
	 * @param loc_name
	 * @param listener
	 * @return	If false then this process will not be executed. 
	 */
	public boolean asyncFromLocationName( String loc_name, Listener listener, Object data ){
		AsyncGeocoder$FromLocationName fln = new AsyncGeocoder$FromLocationName(this, loc_name, listener, data, mTaskQueue);
		if( mTaskQueue.add(fln) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up the Addresses of the specified location name within the given bounds in the background
	 * and passes them to the listener.
	 * @param loc_name
	 * @param coords_min
	 * @param coords_max
	 * @param listener
	 * @return	If false then this process will not be executed. 
	 */
	public boolean asyncFromLocationName( String loc_name, Coords coords_min, Coords coords_max, Listener listener, Object data ){
		AsyncGeocoder$FromLocationName fln = new AsyncGeocoder$FromLocationName(this, loc_name, listener, data, mTaskQueue, coords_min, coords_max);
		if( mTaskQueue.add(fln) ){
			return true;
		}
		return false;
	}
	
	final boolean isNetworkAvailable() {
		boolean networkAvailable = true;
		if(mConnectivityManager != null) {
		    NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
		    if(netInfo == null || !netInfo.isConnected()) {
		        networkAvailable=false;
		    } 
		}
		return networkAvailable;
	}
	
	final void handleGeocoderIOException( IOException ex ){
		int switches;
		synchronized( AsyncGeocoder.class ){
			mGeocoder = nextGeocoder( mGeocoder.getClass() ); // try another geocoder for the next time
			
			switches = ++sGeocoderSwitches;
		}
		if( (switches% 200) == 1 )
			BugSenseHandler.sendExceptionMessage("GeoCoder switches", Integer.toString(switches), ex);
				
		try{
			Thread.sleep(300);
		}catch(InterruptedException e){
			
		}
		
	}
}
