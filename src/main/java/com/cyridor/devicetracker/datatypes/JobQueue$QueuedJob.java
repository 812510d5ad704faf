/*
 * Queue entry of type 1, built from a BaseJob, that appends the job id, route duration and
 * drop-off time at indexes 5 to 7 after the common fields.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A queued job; its duration is the route time plus the drop-off time, both in ms.
 */
public class JobQueue$QueuedJob extends JobQueue$QueuedEntry
{
	public long mJobId;
	public int mRouteDuration;
	public int mDropOffMillis;

	JobQueue$QueuedJob()
	{
		super(1);
	}

	public JobQueue$QueuedJob(BaseJob job, int duration, int stopMillis)
	{
		super(1);
		mJobId = job.mId;
		// A job that has no state object is queued as BaseJob.STATE_INACTIVE.
		mState = job.mState != null ? job.mState.mState : BaseJob.STATE_INACTIVE;
		mScheduledWhen = job.mScheduledWhen;
		mEstimatedWhen = job.mScheduledWhen;
		mRouteDuration = duration;
		mDropOffMillis = stopMillis;
		// The total is the route time plus the drop-off time, for example 600000 + 60000 = 660000
		// ms. fromJSON does not recompute it; the total is read from index 4.
		mDurationMillis = duration + stopMillis;
	}

	@Override
	protected void fromJSON(JSONArray json) throws JSONException
	{
		mJobId = json.getLong(5);
		mRouteDuration = json.getInt(6);
		mDropOffMillis = json.getInt(7);
	}

	@Override
	public JSONArray toJSON() throws JSONException
	{
		return super.toJSON().put(mJobId).put(mRouteDuration).put(mDropOffMillis);
	}
}
