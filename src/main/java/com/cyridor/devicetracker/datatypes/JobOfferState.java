package com.cyridor.devicetracker.datatypes;

import java.util.ArrayList;

public class JobOfferState implements JobOfferDefs
{
	/**
	 * -1 is the reset value, and only 0 counts as pending.
	 */
	public int mState = -1;
	public int mOfferId = 0;
	public long mJobId = 0;
	public ArrayList<VehicleReply> mReplies = new ArrayList<VehicleReply>();
	
	/**
	 * Changing the offer id resets the state and job id but keeps the reply list.
	 */
	public void setOfferId(int offerId)
	{
		if (offerId!=mOfferId)
		{
			mState = -1;
			mOfferId = offerId;
			mJobId = 0;
		}
	}
	
	public boolean isPending()
	{
		return (mState == 0);
	}
	
	public VehicleReply getVehicleReply(int companyId, int vehicleId)
	{
		for (VehicleReply r : mReplies)
		{
			if ((vehicleId == r.mVehicleId)&&(companyId==r.mCompanyId))
				return r;
		}
		return null;
	}
	
	public void applyDelta(JobOfferDelta delta)
	{
		mState = delta.mState;
		mJobId = delta.mJobId;
		// For the same offer, replies are merged by company and vehicle id. For a new offer, the
		// delta's list is taken over by reference.
		if (mOfferId==delta.mOfferId)
		{
			int size = mReplies.size();
			for (VehicleReply r : delta.mReplies)
			{
				applyReply(r,size);
			}
		}
		else
		{
			mOfferId = delta.mOfferId;
			mReplies = delta.mReplies;
		}
	}
	
	// only the first "size" replies are searched, so replies appended during one delta are not matched against each other
	void applyReply(VehicleReply reply,int size)
	{
		for (int i=0; i<size; i++)
		{
			VehicleReply r = mReplies.get(i);
			if ((r.mCompanyId == reply.mCompanyId)&&(r.mVehicleId == reply.mVehicleId))
			{
				r.mReply = reply.mReply;
				return;
			}
		}
		mReplies.add(reply);
	}

	/**
	 * Reply of one vehicle to the offer: 1 accepted, 2 timeout, 3 client cancel, 4 assigned to
	 * another, 10 declined, 11 not available, 12 too far.
	 */
	public static class VehicleReply
	{
		public int mCompanyId;
		public int mVehicleId;
		public int mReply;
	}
}
