/*
 * Queue entry of type 3 that appends only the run id, at index 5, to the common array.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A queued bus run from its first to its last stop.
 */
public class JobQueue$QueuedBusRun extends JobQueue$QueuedEntry
{
	public int mRunId;

	/**
	 * Used by createFromJSON, which fills the common fields first.
	 */
	JobQueue$QueuedBusRun()
	{
		super(3);
	}

	public JobQueue$QueuedBusRun(int runId, long start, int interval)
	{
		super(3);
		mRunId = runId;
		mScheduledWhen = start;
		mEstimatedWhen = start;
		// The interval becomes the entry's duration, so an interval of 1800000 makes the run span
		// 30 minutes.
		mDurationMillis = interval;
	}

	@Override
	protected void fromJSON(JSONArray json) throws JSONException
	{
		mRunId = json.getInt(5);
	}

	@Override
	public JSONArray toJSON() throws JSONException
	{
		return super.toJSON().put(mRunId);
	}
}
