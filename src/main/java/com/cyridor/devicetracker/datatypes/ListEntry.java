package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry of a JobList, sent as an array led by its type: [1, jobId] a job, [2, id] an away entry.
 */
public abstract class ListEntry
{
	public int mType;

	protected ListEntry(int type)
	{
		mType = type;
	}

	public static ListEntry createFromJSON(JSONArray json) throws JSONException
	{
		if (json.getInt(0) == 1)
			return new JobEntry(json.getLong(1));
		return new AwayEntry(json.getInt(1));
	}

	public abstract JSONArray toJSON() throws JSONException;
}
