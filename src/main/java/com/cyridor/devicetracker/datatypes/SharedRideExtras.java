package com.cyridor.devicetracker.datatypes;

/**
 * Ride-share preferences chosen for a new booking; times in ms, mOnlyWomen is "female" or "".
 */
public class SharedRideExtras
{
	public boolean mIsSharedRide;
	public String mOnlyWomen = "";
	public boolean mVeriyCompanions;
	public int mMaxCompanions;
	public long mEarliestPickup;
	public long mLatestArrival;
}
