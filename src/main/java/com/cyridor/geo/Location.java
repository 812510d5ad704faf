/*
 * Holds a named position and converts it to and from a JSON object with a "name" string and a
 * "coords" array.
 */
package com.cyridor.geo;

import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.JSONAble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A persistent storage class for combining name with location (Web serializable).
 */
public class Location implements JSONAble 
{
	public String mName;
	public FixCoords mCoords = new FixCoords();

	public static final String JS_NAME ="name";
	public static final String JS_COORDS = "coords";
	public static final String JS_ADDRESS = "addr";
	
	public Location()
	{
	
	}
	
	@Override
	public void fromJSON(JSONObject js) throws JSONException 
	{
		// getString throws JSONException when the name is missing, while coords are optional and,
		// if absent, mCoords keeps whatever it held before.
		mName = js.getString(JS_NAME);
		JSONArray coords = js.optJSONArray(JS_COORDS);
		if (coords!=null)
			mCoords.fromJSON(coords);
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject js = new JSONObject();
		js.put(JS_NAME, mName);
		js.put(JS_COORDS, mCoords.toJSON());
		return js;
	}
	
}
