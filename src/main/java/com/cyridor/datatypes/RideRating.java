package com.cyridor.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rating of a ride, sent with the device token of the user who rates.
 */
public class RideRating {

	public String mUserDigest;

	public JSONObject toJSONObject() {
		JSONObject jO = new JSONObject();
		try {
			jO.put("userDigest", mUserDigest);
		} catch (JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
		return jO;
	}
}
