/*
 * Keeps the latest vehicle positions for a map area and tells listeners when they change.
 * activate() starts a one-second interval updater whose ticket runner asks LiveService for
 * locations in the current bounds and company. A success response is parsed by
 * setVehicleLocations, which refills the list and notifies subscribers, while a failure asks for a
 * toast and a retry. Vehicle and company details and images come from separate objects built in
 * the constructor.
 */
package com.cyridor.app.managers;

import android.os.Handler;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.live.LiveSource;
import com.cyridor.app.live.LiveVehicleInfoMap;
import com.cyridor.devicetracker.datatypes.FixBounds;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.devicetracker.datatypes.VehicleLocation;
import com.cyridor.live.LiveImageSource;
import com.cyridor.services.LiveService;
import com.cyridor.util.IntervalUpdater;
import com.cyridor.web.JSONResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveManager implements LiveSource {

	IntervalUpdater mLocationsUpdater;
	LiveService mLiveService;
	CyriDorAppBase mApp;
	LiveImageSource mImageSource;
	VehicleInfoMap mVehicleInfoMap;

	public VehicleInfoMap getVehicleInfoMap() {
		return mVehicleInfoMap;
	}
	
	public LiveManager(CyriDorAppBase app) {
		mApp = app; 
		mLiveService = new LiveService(mApp.getNetErrorManager());
		mLocationsUpdater = new VehicleLocationUpdater(this, mHandler, 1000);
		mVehicleInfoMap = new LiveVehicleInfoMap(mApp.getNetErrorManager());
		mImageSource = new LiveImageSource(mApp);
		// The company id starts from the branded setting and is sent with mBounds on each request.
		mCompanyId = CyriDorAppSettings.brandedCompanyId;
	}
	
	
	Handler mHandler = new Handler();	
	/**
	 * This one list object is kept for the manager's life and refilled in place, so callers of
	 * getVehicleLocations see later updates through the same reference.
	 */
	ArrayList<VehicleLocation> mVehicleLocations = new ArrayList<VehicleLocation>();
	
	public static final int LIVEEVENT_LOCATIONSUPDATE = 1;
	ArrayList<LiveListener> mListeners = new ArrayList<LiveListener>();
	
	FixBounds mBounds = new FixBounds();
	int mCompanyId = 0;
	
	/**
	 * Bounds are read at each tick, so new bounds apply from the next request.
	 */
	public void setBounds(FixBounds bounds) {
		mBounds = bounds;
	}
	
	public void activate() {
		mLocationsUpdater.start(false);
	}
	
	public void deactivate() {
    	mLocationsUpdater.stop();		
	}
	
	
	@Override
	public LiveImageSource getImageSource() {
		return mImageSource;
	}

	/**
	 * Ties the interval timing to a runner that issues location requests and to a response
	 * listener that feeds results back to the manager.
	 */
	static class VehicleLocationUpdater extends IntervalUpdater {

		public VehicleLocationUpdater(LiveManager manager, Handler handler, int interval) {
			this(manager, handler, interval, new VehicleLocationTicketRunner(manager));
		}

		// The ticket runner gets this updater once super() has run.
		private VehicleLocationUpdater(LiveManager manager, Handler handler, int interval, VehicleLocationTicketRunner runner) {
			super(handler, interval, runner);
			mManager = manager;
			// Until this line the runner's updater field is null.
			runner.updater = this;
		}
		
		final LiveManager mManager;
		
		JSONResponseListener mResponseListener = new JSONResponseListener() {
			@Override
			public void handleSuccess(String url, Object requestData, JSONObject data) {
				mManager.setVehicleLocations(data);
			}

			@Override
			public int handleFailure(String url, Object requestData, int errorCode) {
				// Failure asks the caller to show a toast and retry by combining the two flags.
				return CyriDorAppBase.TOAST | CyriDorAppBase.RETRY;
			}
		};
	}
	

	@Override
	public ArrayList<VehicleLocation> getVehicleLocations() {
		return mVehicleLocations;
	}
	
	final void setVehicleLocations(JSONObject data) {
		try {
			// A missing "ref" or "vlocs" throws before the clear, so the previous list stays. A
			// bad entry inside the loop also throws before the clear.
			FixCoords ref = new FixCoords(data.getJSONArray("ref"));
			JSONArray json_vlocs = data.getJSONArray("vlocs");
			ArrayList<VehicleLocation> vlocs = new ArrayList<VehicleLocation>();
			for(int i=0;i<json_vlocs.length();i++) {
				vlocs.add(new VehicleLocation(json_vlocs.getJSONArray(i), ref));
			}
			// Clear and add happen only after every entry parsed, so listeners are never notified
			// with a half-filled list.
			mVehicleLocations.clear();
			mVehicleLocations.addAll(vlocs);
			notifyLiveEvent(LIVEEVENT_LOCATIONSUPDATE);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	public void subscribe(LiveListener liveListener) {
		// Duplicates are ignored; listeners are notified in subscription order.
		if (mListeners.contains(liveListener)==false) {
			mListeners.add(liveListener);
		}
	}
	
	public void unsubscribe(LiveListener liveListener) {
		mListeners.remove(liveListener);
	}
	
	private void notifyLiveEvent(int event) {
		for(LiveListener l : mListeners) {
			l.onLiveEvent(event);
		}
	}

	@Override
	public VehicleInfoMap.CompanyInfo getCompanyInfo(int company_id) {
		return mVehicleInfoMap.getCompanyInfo(company_id);
	}

	@Override
	public VehicleInfo getVehicleInfo(int company_id, int vehicle_id) {
		return mVehicleInfoMap.getVehicleInfo(company_id, vehicle_id);
	}
	
	public int getVehicleInfoCount() {
		return mVehicleInfoMap.getVehicleCount();
	}

	public interface LiveListener {
		void onLiveEvent(int event);
	}
}
