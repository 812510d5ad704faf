package com.cyridor.devicetracker.datatypes;

import java.util.ArrayList;

/**
 * A change of a job offer, applied with JobOfferState.applyDelta.
 */
public class JobOfferDelta
{
	public int mState;
	public long mJobId;
	public int mOfferId;
	public ArrayList<JobOfferState.VehicleReply> mReplies = new ArrayList<JobOfferState.VehicleReply>();
}
