package com.cyridor.datatypes;

import com.cyridor.devicetracker.datatypes.Coords;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A phone call the user made to a provider from the list. The destination is null when none was
 * set.
 */
public class ProviderCall {

	public long		providerId;
	public String	userDigest;
	public Coords	fromLocation;
	public int		fromType;
	public int		callType;
	public int		listIndex;
	public Coords	toLocation;
	public int		toType;
	public long		localTimestamp;

	public JSONObject toJSONObject() {
		JSONObject jO = new JSONObject();
		try {
			jO.put("providerId", providerId);
			jO.put("userDigest", userDigest);
			jO.put("fromLocation", fromLocation.toJSON());
			jO.put("fromType", fromType);
			jO.put("callType", callType);
			jO.put("listIndex", listIndex);
			if (toLocation != null) {
				jO.put("toLocation", toLocation.toJSON());
				jO.put("toType", toType);
			}
			jO.put("localTimestamp", localTimestamp);
		} catch (JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
		return jO;
	}
}
