package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry of a JobQueue: type 1 a job, 2 an away entry, 3 a bus run. It travels as
 * [type, state, scheduled, estimated, duration, …] with times in ms; the type's own values follow.
 */
public abstract class JobQueue$QueuedEntry
{
	public int mType;
	public int mState;
	public long mScheduledWhen;
	public long mEstimatedWhen;
	public int mDurationMillis;

	protected JobQueue$QueuedEntry(int type)
	{
		mType = type;
	}

	public static JobQueue$QueuedEntry createFromJSON(JSONArray json) throws JSONException
	{
		int type = json.getInt(0);
		JobQueue$QueuedEntry entry = type == 1 ? new JobQueue$QueuedJob()
				: type == 2 ? new JobQueue$QueuedAway() : new JobQueue$QueuedBusRun();
		entry.mState = json.getInt(1);
		entry.mScheduledWhen = json.getLong(2);
		entry.mEstimatedWhen = json.getLong(3);
		entry.mDurationMillis = json.getInt(4);
		entry.fromJSON(json);
		return entry;
	}

	/** Reads the type's own values, which start at index 5. */
	protected abstract void fromJSON(JSONArray json) throws JSONException;

	public JSONArray toJSON() throws JSONException
	{
		return new JSONArray().put(mType).put(mState).put(mScheduledWhen).put(mEstimatedWhen).put(mDurationMillis);
	}
}
