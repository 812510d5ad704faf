/*
 * Carries account data and turns it to and from a JSON object with short keys. fromJSON requires
 * id and cid and reads the rest with defaults. It stores tags, etags and assign as JSON strings.
 * toJSON parses those strings back into objects and turns the created time from millis into
 * seconds.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAccount
{
	// Account types
	public static final int TYPE_ACCOUNT = 0;
	public static final int TYPE_PASSENGER = 1;

	// pay when
	public static final int PAYWHEN_INCAR = 0;
	public static final int PAYWHEN_BILLED = 10;

	public static final int PAYWHEN_INVALID = -1;

	// Fields in JSON object
	public static final String JS_ID = "id";
	public static final String JS_TYPE = "t";
	public static final String JS_COMPANYID = "cid";
	public static final String JS_NAME = "name";
	public static final String JS_CNAME = "cname";
	public static final String JS_FNAME = "fname";
	public static final String JS_LNAME = "lname";
	public static final String JS_PHONE = "phone";
	public static final String JS_PAYWHEN = "payw";
	public static final String JS_TIMESTAMP = "ts";
	public static final String JS_TAGS = "tags";
	public static final String JS_ETAGS = "etags";
	public static final String JS_CREATED = "cts";
	public static final String JS_FLAGS = "flags";
	public static final String JS_REQUIREMENTS = "reqs";
	public static final String JS_ASSIGN = "assign";

	// Fields
	public int mId = 0;
	public int mType = 0;
	public int mCompanyId = 0;

	public String mName = "";
	public String mCName = "";

	public String mFirstName = "";
	public String mLastName = "";

	public String mPhone = "";
	/**
	 * Defaults to an empty object string because toJSON always parses it; mExtraTags and mAssign
	 * may stay null, and toJSON then leaves their keys out.
	 */
	public String mTags = "{}";		// stringified JSONObject
	public String mExtraTags = null;		// stringified JSONObject
	public String mAssign = null;		// stringified JSONObject

	public JSONArray mReqs;

	public int mFlags = 0;

	public int mPayWhen = PAYWHEN_INCAR;
	/**
	 * JSON holds seconds: cts 1500 becomes 1,500,000 here, and toJSON divides by 1000 again.
	 */
	public long mCreated = 0;	// In millis

	public BaseAccount()
	{
	}

	public BaseAccount(JSONObject obj) throws JSONException
	{
		fromJSON(obj);
	}

	/**
	 * id and cid use getInt and throw when missing, before any other field changes. On a reused
	 * object, absent tags, etags or assign keep their earlier strings, since only non-null objects
	 * are stored.
	 */
	public final void fromJSON(JSONObject obj) throws JSONException
	{
		mId = obj.getInt(JS_ID);
		mCompanyId = obj.getInt(JS_COMPANYID);
		mType = obj.optInt(JS_TYPE);

		mName = obj.optString(JS_NAME);
		mCName = obj.optString(JS_CNAME, "");
		mFirstName = obj.optString(JS_FNAME, "");
		mLastName = obj.optString(JS_LNAME, "");
		mPhone = obj.optString(JS_PHONE, "");

		mPayWhen = obj.optInt(JS_PAYWHEN, PAYWHEN_INCAR);
		// optLong gives 0 when cts is absent, so mCreated becomes 0.
		mCreated = obj.optLong(JS_CREATED)*1000;

		mReqs = obj.optJSONArray(JS_REQUIREMENTS);

		mFlags = obj.optInt(JS_FLAGS);

		JSONObject js_tags = obj.optJSONObject(JS_TAGS);
		if (js_tags != null) mTags = js_tags.toString();

		JSONObject js_etags = obj.optJSONObject(JS_ETAGS);
		if (js_etags != null) mExtraTags = js_etags.toString();

		JSONObject js_assign = obj.optJSONObject(JS_ASSIGN);
		if (js_assign != null) mAssign = js_assign.toString();
	}

	/**
	 * Writes the reqs array it reads in fromJSON under no key, so reqs does not survive a round
	 * trip through this object.
	 */
	public JSONObject toJSON() throws JSONException
	{
		JSONObject obj = new JSONObject();
		obj.put(JS_ID, mId);
		obj.put(JS_TYPE, mType);
		obj.put(JS_COMPANYID, mCompanyId);
		obj.put(JS_NAME, mName);
		obj.put(JS_CNAME, mCName);
		obj.put(JS_FNAME, mFirstName);
		obj.put(JS_LNAME, mLastName);
		obj.put(JS_PHONE, mPhone);
		obj.put(JS_FLAGS, mFlags);
		obj.put(JS_PAYWHEN, mPayWhen);
		obj.put(JS_CREATED, mCreated/1000);
		// new JSONObject throws JSONException if mTags does not hold valid JSON object text.
		obj.put(JS_TAGS, new JSONObject(mTags));
		if (mExtraTags != null) obj.put(JS_ETAGS, new JSONObject(mExtraTags));
		if (mAssign != null) obj.put(JS_ASSIGN, new JSONObject(mAssign));

		return obj;
	}

}
