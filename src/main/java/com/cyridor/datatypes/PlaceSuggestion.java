package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * A place the user suggests adding. Nothing in the app fills one in yet, so it is sent empty.
 */
public class PlaceSuggestion {

	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
