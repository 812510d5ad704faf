package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Position of one live vehicle. The entry is [cid, vid, lon, lat], with lon and lat as FixCoords
 * offsets from the reply's reference point.
 */
public class VehicleLocation
{
	public int mCompanyId;
	public int mVehicleId;
	public FixCoords mLocation;

	public VehicleLocation(JSONArray json, FixCoords ref) throws JSONException
	{
		mCompanyId = json.getInt(0);
		mVehicleId = json.getInt(1);
		mLocation = new FixCoords(ref.mLon + json.getInt(2), ref.mLat + json.getInt(3));
	}
}
