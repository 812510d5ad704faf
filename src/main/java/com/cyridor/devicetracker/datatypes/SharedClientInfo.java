package com.cyridor.devicetracker.datatypes;

import org.json.JSONObject;

/**
 * A client listed on a route stop node: {"name","id",…}.
 */
public class SharedClientInfo
{
	public long mId;
	public String mName;

	public SharedClientInfo(JSONObject obj)
	{
		mId = obj.optLong("id", 0);
		mName = obj.optString("name", null);
	}
}
