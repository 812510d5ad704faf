/*
 * JobList entry for an away period, serialised as the array [2, id].
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;

public class AwayEntry extends ListEntry
{
	public int mId;

	public AwayEntry(int id)
	{
		super(2);
		mId = id;
	}

	@Override
	public JSONArray toJSON()
	{
		return new JSONArray().put(mType).put(mId);
	}
}
