package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * A user's rating of a provider. Nothing in the app fills one in yet, so it is sent empty.
 */
public class ProviderUserRating {

	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
