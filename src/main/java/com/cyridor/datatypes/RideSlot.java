package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * A provider's free slot for the queried ride.
 */
public class RideSlot {

	public long mProviderId = 0;

	/**
	 * Returns null when there is no slot object.
	 */
	public static RideSlot createFromJSON(JSONObject jO) {
		if (jO == null) {
			return null;
		}
		return new RideSlot();
	}
}
