package com.cyridor.datatypes;

import com.cyridor.datatypes.ridepoint.RidePoint;
import com.cyridor.devicetracker.datatypes.Coords;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for the providers (and their capacities) that can take a ride from the pickup to the
 * destination. location is the pickup; destination is null when none is set.
 */
public class ProviderQuery {
	// JSON keyword
	public static final String JS_CLIENTID		= "clientid";
	public static final String JS_USERDIGEST	= "digest";
	public static final String JS_LOCATION		= "location";
	public static final String JS_DESTINATION	= "destination";
	public static final String JS_WALKDISTANCE	= "walkdist";

	public long		clientId;
	public String	userDigest;
	public Coords	location;
	public Coords	destination;
	public float	walkDistance;
	public long		timestamp;

	public int		mPassengers;
	public int		mBags;
	public int		mVehicleType;

	public ProviderQuery(long clientId, String userDigest, RidePoint from, RidePoint to, float walkDistance) {
		this.clientId = clientId;
		this.userDigest = userDigest;
		this.location = from.getLocation().getGeoPoint().getCoords();
		this.destination = (to != null && to.getLocation() != null) ? to.getLocation().getGeoPoint().getCoords() : null;
		this.walkDistance = walkDistance;
	}

	public JSONObject toJSONObject() {
		JSONObject jO = new JSONObject();
		try {
			jO.put(JS_CLIENTID, clientId);
			jO.put(JS_USERDIGEST, userDigest);
			jO.put(JS_LOCATION, location.toJSON());
			if (destination != null) {
				jO.put(JS_DESTINATION, destination.toJSON());
			}
			jO.put(JS_WALKDISTANCE, walkDistance);
		} catch (JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
		return jO;
	}
}
