/*
 * Builds places from a JSON array of {"name","location"} objects, one per element and in the same
 * order; a missing name gives an empty string.
 */
package com.cyridor.datatypes;

import com.cyridor.devicetracker.datatypes.Coords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named place from the places service.
 */
public class Place {
	// JSON keyword
	public static final String JS_NAME		= "name";
	public static final String JS_LOCATION	= "location";

	public String	mName		= "";
	public Coords	mLocation	= new Coords();

	public static Place[] fromJSONArray(JSONArray jA) throws JSONException {
		Place[] places = new Place[jA.length()];
		for (int i = 0; i < places.length; i++) {
			// An element that isn't an object throws, so the whole array fails.
			JSONObject jO = jA.getJSONObject(i);
			places[i] = new Place();
			places[i].mName = jO.optString(JS_NAME);
			// Fills the Coords created with this place; a missing location passes null.
			places[i].mLocation.fromJSON(jO.optJSONObject(JS_LOCATION));
		}
		return places;
	}
}
