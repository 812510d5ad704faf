package com.cyridor.devicetracker.bus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields common to bus timetables: the first and last valid date, packed as yyyymmdd.
 */
public class BaseBusTimetable
{
	public static final String JS_START = "start";
	public static final String JS_END = "end";

	public int mStart;
	public int mEnd;

	public void fromJSON(JSONObject json) throws JSONException
	{
		mStart = json.getInt(JS_START);
		mEnd = json.getInt(JS_END);
	}

	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put(JS_START, mStart);
		json.put(JS_END, mEnd);
		return json;
	}
}
