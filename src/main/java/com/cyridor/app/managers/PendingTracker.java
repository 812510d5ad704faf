package com.cyridor.app.managers;

import android.os.Handler;

import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.services.BookerService;
import com.cyridor.util.IntervalUpdater;
import com.cyridor.web.JSONResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls "pendingjob" every POLL_INTERVAL ms while a screen follows a job (the active job
 * tracker's target) or an offer awaits replies. Each reply carries the target job when it changed,
 * its vehicle's location, and the client's last offer; they go to MyJobsTracker, the active job
 * tracker and the offer tracker.
 */
public class PendingTracker implements JSONResponseListener {

	static final int POLL_INTERVAL = 3000;

	ClientSessionManager mSessionManager;
	BookerService mBookerService;
	MyJobsTracker mMyJobsTracker;
	ActiveJobTracker mActiveJobTracker;
	OfferTracker mOfferTracker;

	IntervalUpdater mUpdater;
	boolean mPolling = false;
	/**
	 * Server time of the last reply, sent back with the next poll.
	 */
	long mTimestamp = 0;

	public PendingTracker(ClientSessionManager sessionManager, BookerService bookerService, MyJobsTracker myJobsTracker, LiveManager liveManager) {
		mSessionManager = sessionManager;
		mBookerService = bookerService;
		mMyJobsTracker = myJobsTracker;
		mActiveJobTracker = new ActiveJobTracker(this, myJobsTracker, liveManager);
		mOfferTracker = new OfferTracker(this);
		mUpdater = new IntervalUpdater(new Handler(), POLL_INTERVAL, new IntervalUpdater.TicketRunner() {
			@Override
			public void run(Integer ticket) {
				poll(ticket);
			}
		});
	}

	public ActiveJobTracker getActiveJobTracker() {
		return mActiveJobTracker;
	}

	public OfferTracker getOfferTracker() {
		return mOfferTracker;
	}

	/**
	 * Starts or stops polling as the trackers need it.
	 */
	final void update() {
		boolean needed = mActiveJobTracker.getTargetJobId() != 0 || mOfferTracker.isWaiting();
		if (needed && !mPolling) {
			mUpdater.start(true);
		} else if (!needed && mPolling) {
			mUpdater.stop();
		}
		mPolling = needed;
	}

	/**
	 * Sends the target job id with the time of the copy held, so the server sends the job only
	 * when it changed since.
	 */
	final void poll(Integer ticket) {
		if (mSessionManager.isSessionOpen()) {
			long jobId = mActiveJobTracker.getTargetJobId();
			MyJobsTracker.StampedJob sj = mMyJobsTracker.getStampedJob(jobId);
			mBookerService.getPendingJob(jobId, sj != null ? sj.mStamp : 0, mTimestamp, this, ticket);
		}
	}

	/**
	 * Reply: {"ts", "job"?, "ref", "vlocs", "offer"?}.
	 */
	@Override
	public void handleSuccess(String method, Object userData, JSONObject data) {
		mTimestamp = data.optLong("ts", 0);
		try {
			JSONObject jo = data.optJSONObject("job");
			if (jo != null) {
				mMyJobsTracker.updateJob(new ClientJob(jo), jo.has("tzo"), jo.optInt("tzo"), mTimestamp, true);
				mActiveJobTracker.notifyActiveJobEvent(ActiveJobTracker.ACTIVEJOBEVENT_JOB);
			}
			mActiveJobTracker.setVehicleLocations(new FixCoords(data.getJSONArray("ref")), data.getJSONArray("vlocs"));
			JSONObject offer = data.optJSONObject("offer");
			if (offer != null) {
				mOfferTracker.setOffer(offer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		update();
	}

	/**
	 * A failed poll shows nothing; the next one tries again.
	 */
	@Override
	public int handleFailure(String method, Object userData, int errorCode) {
		return 0;
	}
}
