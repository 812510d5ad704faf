package com.cyridor.app.managers;

import com.cyridor.app.live.LiveSource;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.devicetracker.datatypes.VehicleLocation;
import com.cyridor.live.LiveImageSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The job a screen is following (the target job, 0 for none) and the live location of its
 * vehicle, as the pending tracker's polls bring them. Listeners hear event 1 when the target job
 * was updated and event 2 when the vehicle locations were. Vehicle and company infos come from
 * the assigned-vehicle map of MyJobsTracker.
 */
public class ActiveJobTracker implements LiveSource {

	public static final int ACTIVEJOBEVENT_JOB = 1;
	public static final int ACTIVEJOBEVENT_LOCATIONS = 2;

	PendingTracker mPendingTracker;
	MyJobsTracker mMyJobsTracker;
	LiveManager mLiveManager;

	long mTargetJobId = 0;
	ArrayList<VehicleLocation> mVehicleLocations = new ArrayList<VehicleLocation>();
	ArrayList<ActiveJobListener> mListeners = new ArrayList<ActiveJobListener>();

	ActiveJobTracker(PendingTracker pendingTracker, MyJobsTracker myJobsTracker, LiveManager liveManager) {
		mPendingTracker = pendingTracker;
		mMyJobsTracker = myJobsTracker;
		mLiveManager = liveManager;
	}

	/**
	 * A new target drops the previous job's vehicle locations. Polling runs while a target is set.
	 */
	public void setTargetJobId(long jobId) {
		if (jobId != mTargetJobId) {
			mTargetJobId = jobId;
			mVehicleLocations.clear();
		}
		mPendingTracker.update();
	}

	public long getTargetJobId() {
		return mTargetJobId;
	}

	@Override
	public ArrayList<VehicleLocation> getVehicleLocations() {
		return mVehicleLocations;
	}

	@Override
	public VehicleInfo getVehicleInfo(int company_id, int vehicle_id) {
		return mMyJobsTracker.getAssignedVehicleInfoMap().getVehicleInfo(company_id, vehicle_id);
	}

	@Override
	public VehicleInfoMap.CompanyInfo getCompanyInfo(int company_id) {
		return mMyJobsTracker.getAssignedVehicleInfoMap().getCompanyInfo(company_id);
	}

	@Override
	public LiveImageSource getImageSource() {
		return mLiveManager.getImageSource();
	}

	/**
	 * vlocs entries are [cid, vid, lon, lat] offsets from ref, as in the live "vlocs" reply.
	 */
	final void setVehicleLocations(FixCoords ref, JSONArray vlocs) throws JSONException {
		mVehicleLocations.clear();
		for (int i = 0; i < vlocs.length(); i++) {
			mVehicleLocations.add(new VehicleLocation(vlocs.getJSONArray(i), ref));
		}
		notifyActiveJobEvent(ACTIVEJOBEVENT_LOCATIONS);
	}

	public void subscribe(ActiveJobListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unsubscribe(ActiveJobListener listener) {
		mListeners.remove(listener);
	}

	final void notifyActiveJobEvent(int event) {
		for (ActiveJobListener l : new ArrayList<ActiveJobListener>(mListeners)) {
			l.onActiveJobEvent(event);
		}
	}

	public interface ActiveJobListener {
		void onActiveJobEvent(int event);
	}
}
