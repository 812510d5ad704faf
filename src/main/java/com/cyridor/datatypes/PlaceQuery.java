package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * A query for places. Nothing in the app fills one in yet, so it is sent empty.
 */
public class PlaceQuery {

	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
