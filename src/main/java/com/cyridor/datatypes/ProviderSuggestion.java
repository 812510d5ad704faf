package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * A provider the user suggests adding. Nothing in the app fills one in yet, so it is sent empty.
 */
public class ProviderSuggestion {

	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
