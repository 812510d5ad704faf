/*
 * A named work shift whose start and end are held in milliseconds but carried in JSON as whole
 * minutes. "s": 90 reads as 5,400,000 ms, and toJSON divides back, dropping any remainder.
 * fromJSON requires "id" and "n" and treats missing times as 0.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseShiftInfo  {

	public static final String JS_ID 		= "id";
	public static final String JS_NAME 	= "n";
	public static final String JS_START 	= "s";
	public static final String JS_END 	= "e";

	public int mShiftId;
	public long mStart;
	public long mEnd;
	public String mName;

	public BaseShiftInfo() {

		mShiftId = 0;
		mStart = 0;
		mEnd = 0;
		mName = "";
	}

	public void fromJSON(JSONObject jo) throws JSONException {
		mShiftId = jo.getInt(JS_ID);
		mStart = jo.optLong(JS_START) * 60 * 1000;
		mEnd = jo.optLong(JS_END) * 60 * 1000;
		mName = jo.getString(JS_NAME);
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(JS_ID, mShiftId);
		jo.put(JS_NAME, mName);
		jo.put(JS_START, mStart / (60 * 1000));
		jo.put(JS_END, mEnd / (60 * 1000));

		return jo;
	}

}
