package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Map bounds in fixed-point coords, sent as two [lon,lat] corners: [[minLon,minLat],[maxLon,maxLat]].
 */
public class FixBounds
{
	public FixCoords mMin = new FixCoords();
	public FixCoords mMax = new FixCoords();

	public JSONArray toJSON() throws JSONException
	{
		return new JSONArray().put(mMin.toJSON()).put(mMax.toJSON());
	}
}
