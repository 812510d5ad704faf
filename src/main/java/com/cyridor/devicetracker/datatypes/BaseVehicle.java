/*
 * Holds one vehicle's record as public fields and converts it to and from a flat JSON object keyed
 * by the JS_ constants. fromJSON needs company_id, vehicle_id, callsign and a tags object, and
 * throws JSONException if any is missing; the other keys fall back to defaults. toJSON writes
 * every field back under the same keys.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVehicle
{
	public static final String JS_COMPANYID = "company_id";
	public static final String JS_VEHICLEID = "vehicle_id";
	public static final String JS_VEHICLE_TYPE = "vtype";
	public static final String JS_CALLSIGN = "callsign";
	public static final String JS_TAGS = "tags";
	public static final String JS_OWNERID = "owner_id";
	public static final String JS_NUM = "num";
	public static final String JS_TIMESTAMP = "ts";
	public static final String JS_ACTIVE = "a";
	public static final String JS_FLAGS = "f";

	public int mCompanyId = 0;
	public int mVehicleId = 0;
	public int mNum = 0;
	public int mType = 0;
	public int mOwnerId = 0;
	/**
	 * Tags are kept as JSON text, and toJSON parses it again, so it must stay a valid JSON object.
	 */
	public String mTags = "{}";
	public String mCallsign = "";
	public int mActive = 1;
	public int mFlags = 0;

	public BaseVehicle()
	{
	}
	
	public BaseVehicle(JSONObject vjson) throws JSONException
	{
		this.fromJSON(vjson);
	}
	
	public void fromJSON(JSONObject json) throws JSONException
	{
		mCompanyId = json.getInt(JS_COMPANYID);
		mVehicleId = json.getInt(JS_VEHICLEID);
		// A missing num defaults to the vehicle id just read, e.g. vehicle_id 17 with no num gives
		// mNum 17.
		mNum = json.optInt(JS_NUM,mVehicleId);
		mType = json.optInt(JS_VEHICLE_TYPE);
		mCallsign = json.getString(JS_CALLSIGN);
		mOwnerId = json.optInt(JS_OWNERID);
		mTags = json.getJSONObject(JS_TAGS).toString();
		// Absent flags and active keys give 0 and 1, the same values the fields start with.
		mFlags = json.optInt(JS_FLAGS, 0);
		mActive = json.optInt(JS_ACTIVE, 1);
	}
	
	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put(JS_COMPANYID, mCompanyId);
		json.put(JS_VEHICLEID, mVehicleId);
		json.put(JS_NUM, mNum);
		json.put(JS_VEHICLE_TYPE, mType);
		json.put(JS_CALLSIGN, mCallsign);
		json.put(JS_OWNERID, mOwnerId);
		json.put(JS_TAGS, new JSONObject(mTags));
		json.put(JS_FLAGS, mFlags);
		json.put(JS_ACTIVE, mActive);
		
		return json;
	}
}
