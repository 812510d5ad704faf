package com.cyridor.app.managers;

import com.cyridor.devicetracker.datatypes.JobOfferDelta;
import com.cyridor.devicetracker.datatypes.JobOfferState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's current offer to live vehicles and their replies, as the pending tracker's polls
 * bring them. Listeners hear event 1 when a new offer starts and on each update.
 */
public class OfferTracker {

	public static final int OFFEREVENT_UPDATED = 1;

	PendingTracker mPendingTracker;
	JobOfferState mJobOfferState = new JobOfferState();
	ArrayList<OfferListener> mListeners = new ArrayList<OfferListener>();

	OfferTracker(PendingTracker pendingTracker) {
		mPendingTracker = pendingTracker;
	}

	/**
	 * Starts tracking a new offer; polling runs until its replies are in.
	 */
	public void setOfferId(int offerId) {
		mJobOfferState.setOfferId(offerId);
		mPendingTracker.update();
		notifyListeners();
	}

	public JobOfferState getJobOfferState() {
		return mJobOfferState;
	}

	/**
	 * An offer is awaited from setOfferId until the server reports it no longer pending.
	 */
	final boolean isWaiting() {
		return mJobOfferState.mOfferId != 0 && mJobOfferState.mState <= 0;
	}

	/**
	 * offer: {"offerid","jobid","state","replies":[{"cid","vid","reply"}]}.
	 */
	final void setOffer(JSONObject offer) throws JSONException {
		JobOfferDelta delta = new JobOfferDelta();
		delta.mOfferId = offer.getInt("offerid");
		delta.mJobId = offer.optLong("jobid", 0);
		delta.mState = offer.optInt("state", 0);
		JSONArray replies = offer.getJSONArray("replies");
		for (int i = 0; i < replies.length(); i++) {
			JobOfferState.VehicleReply r = new JobOfferState.VehicleReply();
			r.mCompanyId = replies.getJSONObject(i).getInt("cid");
			r.mVehicleId = replies.getJSONObject(i).getInt("vid");
			r.mReply = replies.getJSONObject(i).getInt("reply");
			delta.mReplies.add(r);
		}
		mJobOfferState.applyDelta(delta);
		notifyListeners();
	}

	final void notifyListeners() {
		for (OfferListener l : new ArrayList<OfferListener>(mListeners)) {
			l.onOfferEvent(OFFEREVENT_UPDATED);
		}
	}

	public void subscribe(OfferListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unsubscribe(OfferListener listener) {
		mListeners.remove(listener);
	}

	public interface OfferListener {
		void onOfferEvent(int event);
	}
}
