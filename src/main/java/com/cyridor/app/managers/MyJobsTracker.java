package com.cyridor.app.managers;

import android.os.Handler;

import com.cyridor.app.util.JSONMapper;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.RideShareTicket;
import com.cyridor.devicetracker.protocol.json.JSONBookerInterface;
import com.cyridor.services.BookerService;
import com.cyridor.util.IntervalUpdater;
import com.cyridor.util.UpdateSubscriber;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.NetErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in client's jobs, open and closed, each with the server time it was received at.
 * refresh() loads the open jobs ("openjobs"), getClosedJobs() the closed ones ("closedjobs"). While
 * job-times subscribers exist, the estimated pickup times are polled ("openjobtimes") at the
 * shortest interval they ask for. The vehicles assigned to open jobs are looked up
 * ("assignedvinfos") into getAssignedVehicleInfoMap(). Listeners hear event 1 when jobs changed
 * (with the job id, or 0 for a whole list) and event 2 when the estimated times changed.
 */
public class MyJobsTracker implements JSONResponseListener, ClientSessionManager.ClientSessionListener {

	public static final int JOBSEVENT_JOBS = 1;
	public static final int JOBSEVENT_TIMES = 2;

	ClientSessionManager mSessionManager;
	BookerService mBookerService;

	ArrayList<StampedJob> mStampedJobs = new ArrayList<StampedJob>();
	HashMap<Long, RideShareTicket> mRideShareTickets = new HashMap<Long, RideShareTicket>();
	VehicleInfoMap mAssignedVehicleInfoMap = new VehicleInfoMap();
	ArrayList<JobTrackerListener> mListeners = new ArrayList<JobTrackerListener>();
	ArrayList<UpdateSubscriber> mJobTimesSubscribers = new ArrayList<UpdateSubscriber>();

	/**
	 * Server time of the last "openjobs" reply; the next request asks for jobs changed since.
	 */
	long mOpenJobsTimestamp = 0;
	int mCurrJobIndex = -1;

	Handler mHandler = new Handler();
	IntervalUpdater mJobTimesUpdater;

	public MyJobsTracker(ClientSessionManager sessionManager, BookerService bookerService, NetErrorHandler netErrorHandler) {
		mSessionManager = sessionManager;
		mBookerService = bookerService;
		mSessionManager.subscribe(this);
	}

	/**
	 * On sign-out (event 11) the client's jobs, tickets and "openjobs" time are dropped, so the
	 * next client's first refresh asks for all of its open jobs.
	 */
	@Override
	public void onClientSessionEvent(int event, Object data) {
		if (event == 11) {
			mStampedJobs.clear();
			mRideShareTickets.clear();
			mOpenJobsTimestamp = 0;
		}
	}

	public void refresh() {
		if (mSessionManager.isSessionOpen()) {
			mBookerService.getOpenJobs(mOpenJobsTimestamp, this, null);
		}
	}

	public void getClosedJobs() {
		if (mSessionManager.isSessionOpen()) {
			mBookerService.getClosedJobs(this, null);
		}
	}

	public ArrayList<StampedJob> getStampedJobs() {
		return mStampedJobs;
	}

	/**
	 * Returns null for a job not (yet) known.
	 */
	public StampedJob getStampedJob(long jobId) {
		for (StampedJob sj : mStampedJobs) {
			if (sj.mJob.mId == jobId) {
				return sj;
			}
		}
		return null;
	}

	public boolean hasRideShareTicket(long jobId) {
		return mRideShareTickets.containsKey(jobId);
	}

	public RideShareTicket getRideShareTicket(long jobId) {
		return mRideShareTickets.get(jobId);
	}

	public VehicleInfoMap getAssignedVehicleInfoMap() {
		return mAssignedVehicleInfoMap;
	}

	public void setCurrJobIndex(int index) {
		mCurrJobIndex = index;
	}

	/**
	 * Stores the job under its id, replacing an earlier copy. timeZoneOffset is taken only when
	 * hasTimeZoneOffset is set; timestamp is the server time of the reply that carried the job.
	 */
	public void updateJob(ClientJob job, boolean hasTimeZoneOffset, int timeZoneOffset, long timestamp, boolean notify) {
		StampedJob sj = getStampedJob(job.mId);
		if (sj == null) {
			sj = new StampedJob();
			sj.mReceivedTimestamp = System.currentTimeMillis();
			mStampedJobs.add(sj);
		}
		sj.mJob = job;
		sj.mStamp = timestamp;
		if (hasTimeZoneOffset) {
			sj.mTimeZoneOffset = timeZoneOffset;
		}
		if (job.mAccount != null) {
			sj.mEstimatedWhen = job.mAccount.mEstimatedWhen;
		}
		if (notify) {
			updateAssignedVehicleInfos();
			notifyJobsEvent(JOBSEVENT_JOBS, job.mId);
		}
	}

	/**
	 * Asks for the infos of vehicles assigned to open jobs that the map does not hold yet.
	 */
	final void updateAssignedVehicleInfos() {
		HashMap<Integer, ArrayList<Integer>> cidvids = new HashMap<Integer, ArrayList<Integer>>();
		for (StampedJob sj : mStampedJobs) {
			int cid = sj.mJob.mCompanyId, vid = sj.mJob.mState.mAssignedVehicle;
			if (sj.mJob.isOpen() && vid != 0 && mAssignedVehicleInfoMap.getVehicleInfo(cid, vid) == null) {
				if (!cidvids.containsKey(cid)) {
					cidvids.put(cid, new ArrayList<Integer>());
				}
				cidvids.get(cid).add(vid);
			}
		}
		if (!cidvids.isEmpty()) {
			mBookerService.getAssignedVehicleInfos(cidvids, mAssignedVehicleInfoMap);
		}
	}

	public void subscribe(JobTrackerListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unsubscribe(JobTrackerListener listener) {
		mListeners.remove(listener);
	}

	final void notifyJobsEvent(int event, long jobId) {
		for (JobTrackerListener l : new ArrayList<JobTrackerListener>(mListeners)) {
			l.onJobsEvent(event, jobId);
		}
	}

	public void addJobTimesSubscriber(UpdateSubscriber subscriber) {
		if (!mJobTimesSubscribers.contains(subscriber)) {
			mJobTimesSubscribers.add(subscriber);
			restartJobTimesUpdater();
		}
	}

	public void removeJobTimesSubscriber(UpdateSubscriber subscriber) {
		if (mJobTimesSubscribers.remove(subscriber)) {
			restartJobTimesUpdater();
		}
	}

	private void restartJobTimesUpdater() {
		if (mJobTimesUpdater != null) {
			mJobTimesUpdater.stop();
			mJobTimesUpdater = null;
		}
		if (!mJobTimesSubscribers.isEmpty()) {
			int interval = Integer.MAX_VALUE;
			for (UpdateSubscriber s : mJobTimesSubscribers) {
				interval = Math.min(interval, s.mInterval);
			}
			mJobTimesUpdater = new IntervalUpdater(mHandler, interval, new IntervalUpdater.TicketRunner() {
				@Override
				public void run(Integer ticket) {
					if (mSessionManager.isSessionOpen()) {
						mBookerService.getOpenJobTimes(MyJobsTracker.this, ticket);
					}
				}
			});
			mJobTimesUpdater.start(true);
		}
	}

	/**
	 * "openjobs" and "closedjobs" answer {"jobs":[ClientJob], "ts"}; a job of a shared ride may
	 * carry its "rideshare_ticket". "openjobtimes" answers {"times":[{"id","ewhen"}]}, ewhen in ms.
	 */
	@Override
	public void handleSuccess(String method, Object userData, JSONObject data) {
		try {
			switch (JSONBookerInterface.Method.getFromName(method)) {
				case GET_OPENJOBS:
					mOpenJobsTimestamp = data.optLong("ts", 0);
				case GET_CLOSEDJOBS:
					JSONArray jobs = data.getJSONArray("jobs");
					for (int i = 0; i < jobs.length(); i++) {
						JSONObject jo = jobs.getJSONObject(i);
						ClientJob job = new ClientJob(jo);
						updateJob(job, jo.has("tzo"), jo.optInt("tzo"), data.optLong("ts", 0), false);
						JSONObject ticket = jo.optJSONObject("rideshare_ticket");
						if (ticket != null) {
							mRideShareTickets.put(job.mId, JSONMapper.fromJSON(ticket, RideShareTicket.class));
						}
					}
					updateAssignedVehicleInfos();
					notifyJobsEvent(JOBSEVENT_JOBS, 0);
					break;
				case GET_OPENJOBTIMES:
					JSONArray times = data.getJSONArray("times");
					for (int i = 0; i < times.length(); i++) {
						StampedJob sj = getStampedJob(times.getJSONObject(i).getLong("id"));
						if (sj != null) {
							sj.mEstimatedWhen = times.getJSONObject(i).optLong("ewhen", 0);
						}
					}
					notifyJobsEvent(JOBSEVENT_TIMES, 0);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failed polls show nothing; the next refresh or poll tries again.
	 */
	@Override
	public int handleFailure(String method, Object userData, int errorCode) {
		return 0;
	}

	/**
	 * A job as last received: mStamp is the server time of the reply that carried it,
	 * mReceivedTimestamp the local time it was first seen, mEstimatedWhen the estimated pickup
	 * (server ms, 0 when unknown) and mTimeZoneOffset the job's time-zone offset in ms.
	 */
	public static class StampedJob {
		public ClientJob mJob;
		public long mStamp;
		public long mReceivedTimestamp;
		public long mEstimatedWhen;
		public int mTimeZoneOffset;

		public boolean isActive() {
			return mJob.isActive();
		}
	}

	public interface JobTrackerListener {
		void onJobsEvent(int event, long jobId);
	}
}
