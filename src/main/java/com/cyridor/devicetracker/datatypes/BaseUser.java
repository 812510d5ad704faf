/*
 * A user record with ids, a roles value, names, contact details and two free-form JSON objects,
 * converted to and from compact JSON keys.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUser  {

	public long mId;
	public int mCompanyId;
	public int mVehicleId;

	public int mRoles;

	public String mUsername;
	public String mEmail;
	public String mFirstName;
	public String mLastName;
	public String mPhoneNumber;
	public JSONObject mJSONOptions;
	public JSONObject mData;

	/**
	 * Only vehicle id, roles and the two JSON objects are initialised; the strings start null, and
	 * org.json leaves null values out when toJSON puts them.
	 */
	public BaseUser() {

		mVehicleId = 0;
		mRoles = 0;
		mJSONOptions = new JSONObject();
		mData = new JSONObject();

	}

	public static final String JS_ID 				= "id";
	public static final String JS_COMPANYID 		= "cid";
	public static final String JS_VEHICLEID 		= "vid";
	public static final String JS_ROLES 			= "roles";
	public static final String JS_USERNAME 			= "username";
	public static final String JS_PASSWORD 			= "pwd";
	public static final String JS_EMAIL 			= "email";
	public static final String JS_FIRSTNAME 		= "first_name";
	public static final String JS_LASTNAME 			= "last_name";
	public static final String JS_PHONENUMBER 		= "phone_number";
	public static final String JS_OPTIONS 			= "options";
	public static final String JS_DATA 				= "data";

	/**
	 * cid, roles, first_name, last_name, phone_number and options are required and throw
	 * JSONException when missing, possibly after earlier fields were set. id, vid, username and
	 * email default to 0 or an empty string.
	 */
	public void fromJSON(JSONObject jo) throws JSONException {
		mId = jo.optLong(JS_ID);
		mCompanyId = jo.getInt(JS_COMPANYID);
		mVehicleId = jo.optInt(JS_VEHICLEID);
		mRoles = jo.getInt(JS_ROLES);
		mUsername 		= jo.optString(JS_USERNAME);
		mEmail 			= jo.optString(JS_EMAIL);
		mFirstName = jo.getString(JS_FIRSTNAME);
		mLastName = jo.getString(JS_LASTNAME);
		mPhoneNumber 		= jo.getString(JS_PHONENUMBER);
		mJSONOptions 		= jo.getJSONObject(JS_OPTIONS);
		mData 				= jo.optJSONObject(JS_DATA);
		// A missing data object becomes an empty one, so mData is never null after fromJSON.
		mData 				= mData!=null?mData : new JSONObject();
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(JS_ID, mId);
		jo.put(JS_COMPANYID, mCompanyId);
		jo.put(JS_VEHICLEID, mVehicleId);
		jo.put(JS_ROLES, mRoles);
		jo.put(JS_EMAIL, mEmail);
		jo.put(JS_USERNAME, mUsername);
		jo.put(JS_FIRSTNAME, mFirstName);
		jo.put(JS_LASTNAME, mLastName);
		jo.put(JS_PHONENUMBER, mPhoneNumber);
		jo.put(JS_OPTIONS, mJSONOptions);
		jo.put(JS_DATA, mData);

		return jo;
	}


}
