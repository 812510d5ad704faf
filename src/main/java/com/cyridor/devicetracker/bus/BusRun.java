package com.cyridor.devicetracker.bus;

/**
 * One run of a bus line; the stop timestamps are in seconds.
 */
public class BusRun
{
	public int mId;
	public int mFirstStopTS;
	public int mLastStopTS;
}
