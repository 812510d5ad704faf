package com.cyridor.app.managers;

import com.cyridor.devicetracker.datatypes.JobOfferDelta;
import com.cyridor.devicetracker.datatypes.JobOfferState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's current offer to live vehicles and their replies, as the pending tracker's polls
 * bring them. Listeners hear event 1 on each update. A booking handler given with the offer hears
 * onBookingSuccess with the job once a vehicle accepts, or onBookingFail(0) when the offer ends
 * without one.
 */
public class OfferTracker {

	public static final int OFFEREVENT_UPDATED = 1;

	PendingTracker mPendingTracker;
	JobOfferState mJobOfferState = new JobOfferState();
	ArrayList<OfferListener> mListeners = new ArrayList<OfferListener>();
	BookerManager.BookerResponseHandler mBookingHandler;

	OfferTracker(PendingTracker pendingTracker) {
		mPendingTracker = pendingTracker;
	}

	/**
	 * Starts tracking a new offer; polling runs until its replies are in.
	 */
	public void setOfferId(int offerId) {
		mJobOfferState.setOfferId(offerId);
		mPendingTracker.update();
	}

	public JobOfferState getJobOfferState() {
		return mJobOfferState;
	}

	final void setBookingHandler(BookerManager.BookerResponseHandler handler) {
		mBookingHandler = handler;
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

		for (OfferListener l : new ArrayList<OfferListener>(mListeners)) {
			l.onOfferEvent(OFFEREVENT_UPDATED);
		}

		if (mBookingHandler != null && !isWaiting()) {
			BookerManager.BookerResponseHandler handler = mBookingHandler;
			mBookingHandler = null;
			if (mJobOfferState.mJobId != 0) {
				handler.onBookingSuccess(mJobOfferState.mJobId);
			} else {
				handler.onBookingFail(0);
			}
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
