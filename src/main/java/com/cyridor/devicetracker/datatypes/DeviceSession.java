/*
 * Holds a device session's id, company, user, roles and salt, and converts it to JSON with the
 * salt written as a hex string through Utils. fromJSON needs all five keys and throws
 * JSONException if any is absent.
 */
package com.cyridor.devicetracker.datatypes;

import com.cyridor.devicetracker.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSession
{
	public static final String JS_ID = "id";
	public static final String JS_COMPANYID = "cid";
	public static final String JS_USERID = "uid";
	public static final String JS_SALT = "salt";
	public static final String JS_ROLES = "roles";
	
	public int mId = 0;
	public int mCompanyId = 0;
	public int mUserId = 0;
	public byte[] mSalt = null;
	public int mRoles= 0;
	
	public DeviceSession(int sid,int cid, int uid,byte[] salt, int roles)
	{
		mId = sid;
		mCompanyId = cid;
		mUserId = uid;
		mSalt = salt;
		mRoles = roles;
	}

	public DeviceSession(DeviceSession ds)
	{
		mId = ds.mId;
		mCompanyId = ds.mCompanyId;
		mUserId = ds.mUserId;
		// The copy shares the same salt array instead of cloning it.
		mSalt = ds.mSalt;
		mRoles = ds.mRoles;
	}

	public DeviceSession(JSONObject json) throws JSONException
	{
		fromJSON(json);
	}
	
	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put(JS_ID, mId);
		json.put(JS_COMPANYID, mCompanyId);
		json.put(JS_USERID, mUserId);
		json.put(JS_ROLES, mRoles);
		json.put(JS_SALT, Utils.byteArrayToHexString(mSalt));
		return json;
	}
	
	public void fromJSON(JSONObject json) throws JSONException
	{
		mId = json.getInt(JS_ID);
		mCompanyId = json.getInt(JS_COMPANYID);
		mUserId = json.getInt(JS_USERID);
		mRoles = json.getInt(JS_ROLES);
		mSalt = Utils.hexStringToByteArray(json.getString(JS_SALT));
	}
}
