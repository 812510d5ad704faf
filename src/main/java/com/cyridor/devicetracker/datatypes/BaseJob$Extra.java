package com.cyridor.devicetracker.datatypes;

import com.cyridor.datatypes.RideFare;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJob$Extra  {
	public static final String JS_INFO 					= "info";
	public static final String JS_TAGS 					= "tags";
	public static final String JS_PAYWHEN 				= "payw";
	public static final String JS_GARAGE_ID 				= "grg";
	public static final String JS_VEHICLE_TYPE 			= "vtype";
	public static final String JS_PROVIDER_ID 			= "pidx";
	public static final String JS_PASSENGERS 				= "passengers";
	public static final String JS_PROVIDER_NAME			= "pname";
	public static final String JS_REFERENCE 				= "reference";
	public static final String JS_PROJECT 					= "project";
	public static final String JS_COST_CODE 				= "cost_code";
	public static final String JS_ACCOUNT_EXTRA 			= "acc_extra";

	public String mInfo;
	public String mTags;
	public ArrayList<SharePerson> mClients;
	public RideFare mRideFare;
	public int mPayWhen;
	public int mGarageId;
	public int mVehicleType;
	public int mProviderIdx;
	public String mProviderName;
	public String mReference;
	public String mProject;
	public String mCostCode;
	public int mPassengers;
	public int mBags;

	public BaseJob$Extra() {
		mInfo = "";
		mTags = "{}";
		mRideFare = null;
		mPayWhen = 0;
		mGarageId = 0;
		mVehicleType = 0;
		mProviderIdx = 0;
		mProviderName = null;
		mReference = "";
		mProject = "";
		mCostCode = "";
		mPassengers = 0;
		mBags = 0;
	}

	/**
	 * Never throws. Tags are kept as a string, "{}" when absent, and the fare is read from the
	 * "fare" entry inside tags.
	 */
	public void fromJSON(JSONObject jo) {
		mInfo = jo.optString(JS_INFO, "");
		JSONObject jstags = jo.optJSONObject(JS_TAGS);
		mTags = jstags!=null?jstags.toString():"{}";
		mRideFare = jstags!=null?RideFare.createFromJSON(jstags.optJSONObject("fare")):null;
		mPayWhen = jo.optInt(JS_PAYWHEN, 0);
		mGarageId = jo.optInt(JS_GARAGE_ID, 0);
		mProviderIdx = jo.optInt(JS_PROVIDER_ID, 0);
		mProviderName = jo.optString(JS_PROVIDER_NAME, null);
		mVehicleType = jo.optInt(JS_VEHICLE_TYPE, 0);
		if (jstags != null) {
			mPassengers = jstags.optInt(JS_PASSENGERS, 0);
			// A value inside tags overrides the top-level value under the same key; the top-level
			// value serves only as the fallback.
			mGarageId = jstags.optInt(JS_GARAGE_ID, mGarageId);
			mProviderIdx = jstags.optInt(JS_PROVIDER_ID, mProviderIdx);
			mProviderName = jstags.optString(JS_PROVIDER_NAME,mProviderName);
			JSONArray clients = jstags.optJSONArray("clients");
			// When the list is absent or empty, mClients is left as it was, which is null on a new
			// object.
			if (clients != null && clients.length() > 0) {
				this.mClients = new ArrayList<SharePerson>();
				for (int i = 0; i < clients.length(); i++) {
					try {
						JSONObject client = (JSONObject) clients.get(i);
						SharePerson p = new SharePerson();
						p.mName = client.optString("name");
						p.mId = client.optLong("client_id");
						p.phone = client.optString("phone");
						mClients.add(p);
					} catch (JSONException e) {
						// A failed entry is skipped and the rest still load.
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Parses mTags, so a malformed tags string makes this throw JSONException. acc_extra is always
	 * rebuilt from the fields, replacing any acc_extra already in tags.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();

		jo.put(JS_INFO, mInfo);
		jo.put(JS_VEHICLE_TYPE, mVehicleType);
		JSONObject tags = new JSONObject(mTags);
		JSONObject acc_extra = new JSONObject();
		acc_extra.put(JS_REFERENCE, mReference);
		acc_extra.put(JS_PROJECT, mProject);
		acc_extra.put(JS_COST_CODE, mCostCode);
		tags.put(JS_ACCOUNT_EXTRA, acc_extra);
		jo.put(JS_TAGS, tags);

		if (mPayWhen != 0)
			jo.put(JS_PAYWHEN, mPayWhen);

		if (mProviderName != null)
			jo.put(JS_PROVIDER_NAME, mProviderName);

		// Garage and provider index found in tags win over the fields, the same precedence as
		// fromJSON.
		jo.put(JS_GARAGE_ID, tags.optInt(JS_GARAGE_ID, mGarageId));
		jo.put(JS_PROVIDER_ID, tags.optInt(JS_PROVIDER_ID, mProviderIdx));

		return jo;
	}

};
