package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * An error the user reports about a provider. Nothing in the app fills one in yet, so it is sent empty.
 */
public class ProviderError {

	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
