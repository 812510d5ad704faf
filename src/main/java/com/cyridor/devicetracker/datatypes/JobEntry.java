/*
 * JobList entry for a job, serialised as [1, jobId] and read back by ListEntry.createFromJSON.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;

public class JobEntry extends ListEntry
{
	public long mJobId;

	public JobEntry(long jobId)
	{
		super(1);
		mJobId = jobId;
	}

	@Override
	public JSONArray toJSON()
	{
		return new JSONArray().put(mType).put(mJobId);
	}
}
