/*
 * Plain record of a shift's start, finish, driver and id; clone makes an independent copy of all
 * four fields.
 */
package com.cyridor.devicetracker.datatypes;

public class DriverShift
{
	public long mStart = 0;
	public long mFinish = 0;
	public long mDriver = 0;
	public int mShiftId = 0;
	
	public DriverShift clone()
	{
		DriverShift n = new DriverShift();
		n.mStart = mStart;
		n.mFinish = mFinish;
		n.mDriver = mDriver;
		n.mShiftId = mShiftId;
		
		return n;
	}
}
