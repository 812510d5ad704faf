/*
 * Tracks load along a sequence of stops from bookings. Each booking adds its mIn and mOut count
 * changes to one list, which is sorted by stop index only when dirty. The readers then walk the
 * list while a running count sums the deltas.
 */
package com.cyridor.devicetracker.bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SpaceCalculator
{
	boolean dirty = true;

	public SpaceCalculator()
	{

	}

	public SpaceCalculator$CountStats mStats = new SpaceCalculator$CountStats();

	ArrayList<SpaceCalculator$CountChange> mCountChanges = new ArrayList<>();
	HashMap<Long, SpaceCalculator$Booking> mBookings = new HashMap<>();

	public void addBooking(SpaceCalculator$Booking b)
	{
		// Bookings are keyed by mId, so re-adding an id swaps its changes; remove uses equals,
		// which CountChange does not override, so the exact earlier objects go.
		SpaceCalculator$Booking previous = mBookings.put(b.mId, b);
		if (previous != null)
		{	// already added, remove
			mCountChanges.remove(previous.mIn);
			mCountChanges.remove(previous.mOut);
		}

		mCountChanges.add(b.mIn);
		mCountChanges.add(b.mOut);
		dirty = true;
	}

	private void fixDirty()
	{
		if (dirty)
		{
			// Stable sort: changes at one stop keep insertion order.
			Collections.sort(mCountChanges);
			dirty = false;
		}
	}

	public int firstStopIndex()
	{
		fixDirty();
		// Gives 0 when there are no bookings, the same as a real stop 0.
		return mCountChanges.isEmpty() ? 0 : mCountChanges.get(0).mIndex;
	}

	public int lastStopIndex()
	{
		fixDirty();
		return mCountChanges.isEmpty() ? 0 : mCountChanges.get(mCountChanges.size()-1).mIndex;
	}

	public void calculateStats()
	{
		fixDirty();

		mStats.mMax = 0;
		mStats.mTotal = 0;
		mStats.mStops = 0;
		if (!mCountChanges.isEmpty())
		{
			int count = 0;

			int prev_index = -1;
			for (SpaceCalculator$CountChange cm : mCountChanges)
			{
				// Load is checked only when a new stop starts, so it is the load over the leg just
				// ended. Example: (0,+2),(1,+1),(1,-2),(3,-1) gives max 2, total 3, stops 3.
				if (cm.mIndex > prev_index && count > mStats.mMax) mStats.mMax = count;
				count += cm.mDelta;
				// Should one count the number of people taking leg
				// or total number of person legs
				if (cm.mDelta > 0) mStats.mTotal += cm.mDelta;

				if (cm.mIndex > prev_index)
				{
					mStats.mStops += 1;
					prev_index = cm.mIndex;
				}
			}
			if (count > mStats.mMax) mStats.mMax = count;
		}
	}

	// given leg defined with a and b, does it overlap given range
	public boolean overlaps(int a, int b, int from, int to)
	{
		// Strict comparisons: leg 0 to 1 does not overlap range 1 to 3.
		return (from < b && to > a);
	}

	public int calculateMaxBetween(int fromIndex, int toIndex)
	{
		if (dirty)
		{
			Collections.sort(mCountChanges);
			dirty = false;
		}

		int max = 0;
		if (!mCountChanges.isEmpty())
		{
			int count = 0;
			// Example with the changes above, range 1 to 3: leg 0 to 1 fails overlaps, and leg 1
			// to 3 carries 1, so the result is 1.
			int prev_index = 0;
			for (int i = 0; i < mCountChanges.size(); i++)
			{
				SpaceCalculator$CountChange cm = mCountChanges.get(i);
				// complete a leg
				if (cm.mIndex > prev_index)
				{
					if (overlaps(prev_index, cm.mIndex, fromIndex, toIndex)) max = Math.max(max, count);
					prev_index = cm.mIndex;
				}
				count += cm.mDelta;
			}
		}
		return max;
	}
}
