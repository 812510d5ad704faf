/*
 * Queue entry of type 2 that appends its id and reason to the common array, at indexes 5 and 6.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A queued away period of the vehicle, with the driver's reason.
 */
public class JobQueue$QueuedAway extends JobQueue$QueuedEntry
{
	public int mId;
	public int mReason;

	/**
	 * Used by createFromJSON, which sets the common fields itself before calling fromJSON.
	 */
	JobQueue$QueuedAway()
	{
		super(2);
	}

	public JobQueue$QueuedAway(int id, long scheduled, int reason)
	{
		super(2);
		mId = id;
		mScheduledWhen = scheduled;
		// The estimate starts equal to the scheduled time, and the duration stays 0.
		mEstimatedWhen = scheduled;
		mReason = reason;
	}

	@Override
	protected void fromJSON(JSONArray json) throws JSONException
	{
		mId = json.getInt(5);
		mReason = json.getInt(6);
	}

	@Override
	public JSONArray toJSON() throws JSONException
	{
		return super.toJSON().put(mId).put(mReason);
	}
}
