/*
 * Holds driver settings, here only the hail radius, as a JSON object with one key.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverOptions
{
	public static final float DEFAULT_HAILRADIUS = 5000.0f;
	public static final String JS_HAILRADIUS = "hailradius";

	public float mHailRadius = DEFAULT_HAILRADIUS;
	
	public DriverOptions()
	{	
	}
	
	public DriverOptions(JSONObject options)
	{
		// A null object keeps the default radius.
		if (options!=null)
		{
			fromJSON(options);
		}
	}
	
	public void fromJSON(JSONObject options)
	{
		// A missing or non-numeric value falls back to 5000, and the double is narrowed to float.
		mHailRadius = (float)options.optDouble(JS_HAILRADIUS, DEFAULT_HAILRADIUS);
	}
	public JSONObject toJSON() throws JSONException
	{
		JSONObject options = new JSONObject();
		options.put(JS_HAILRADIUS, mHailRadius);
		return options;
	}
}
