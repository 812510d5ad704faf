/*
 * Converts the recent locations to and from {"locations":[...]}, with each Location reading and
 * writing its own object; toJSON keeps the list order.
 */
package com.cyridor.client;

import com.cyridor.devicetracker.datatypes.JSONAble;
import com.cyridor.geo.Location;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's recent locations, newest first.
 */
public class Recent implements JSONAble {

	public static final String JS_LOCATIONS = "locations";

	public ArrayList<Location> mLocations = new ArrayList<Location>();

	/**
	 * Replaces the list. A missing array leaves it empty.
	 */
	@Override
	public void fromJSON(JSONObject js) throws JSONException {
		// Cleared first so a reload replaces the entries instead of appending; a JSONException
		// partway through leaves only the locations read before it.
		mLocations.clear();
		JSONArray ja = js.optJSONArray(JS_LOCATIONS);
		// Without this check a reply lacking "locations" would throw; here it just leaves the list
		// empty.
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Location location = new Location();
				location.fromJSON(ja.getJSONObject(i));
				mLocations.add(location);
			}
		}
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONArray ja = new JSONArray();
		for (Location location : mLocations) {
			ja.put(location.toJSON());
		}
		JSONObject js = new JSONObject();
		js.put(JS_LOCATIONS, ja);
		return js;
	}
}
