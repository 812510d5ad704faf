package com.cyridor.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The average user rating of a provider and the number of votes behind it.
 */
public class ProviderRating {
	// JSON keyword
	public static final String JS_AVERAGE	= "avg";
	public static final String JS_VOTES		= "votes";

	public double	mAverage	= 0;
	public int		mVotes		= 0;

	/**
	 * A missing object leaves the rating without votes, and so not valid.
	 */
	public void fromJSON(JSONObject jO) {
		if (jO == null) {
			mAverage = 0;
			mVotes = 0;
			return;
		}
		mAverage = jO.optDouble(JS_AVERAGE, 0);
		mVotes = jO.optInt(JS_VOTES);
	}

	public JSONObject toJSONObject() {
		JSONObject jO = new JSONObject();
		try {
			jO.put(JS_AVERAGE, mAverage);
			jO.put(JS_VOTES, mVotes);
		} catch (JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
		return jO;
	}

	public boolean isValid() {
		return mVotes > 0;
	}
}
