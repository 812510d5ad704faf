package com.cyridor.devicetracker.datatypes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account and assignment group of a job; a fresh object has all numbers at 0, no rejects and an
 * empty ext source.
 */
public class BaseJob$Account  {
	public static final String JS_SOURCE 					= "src";
	public static final String JS_ASSIGNWHEN 				= "awhen";
	public static final String JS_ACCEPTWHEN 				= "vawhen";
	public static final String JS_ESTIMATEDWHEN 			= "ewhen";
	public static final String JS_DRIVER 					= "driver";
	public static final String JS_CREATOR 					= "creator";
	public static final String JS_ROUNDTRIP_START 			= "rts";
	public static final String JS_ROUNDTRIP_END 			= "rte";
	public static final String JS_TARIFFCAT					= "tcat";
	public static final String JS_ACCOUNT_ID				= "acid";
	public static final String JS_RESERVED_VID				= "rvid";
	public static final String JS_PRICEPAID 				= "ppaid";
	public static final String JS_REJECTS 					= "rjs";
	public static final String JS_REJECTCOUNT 				= "rjc";
	public static final String JS_RECURRENCE_ID           	= "recid";
	public static final String JS_EXT_SOURCE            	= "ext_source";

	public int mSource;
	public int mCreator;
	public long mAssignWhen;
	public long mAcceptWhen;
	public long mEstimatedWhen;
	public long mAssignedDriver;
	public long mRoundtripStart;
	public long mRoundtripEnd;
	public int mTariffCat;
	public int mReservedVehicleId;
	public int mAccountId;
	public float mPricePaid;
	public ArrayList<BaseJob$JobReject> mRejects;
	public int mRecurrenceId;
	public String mExtSource;

	public BaseJob$Account() {
		mSource = 0;
		mCreator = 0;
		mAssignWhen = 0;
		mAcceptWhen = 0;
		mEstimatedWhen = 0;
		mAssignedDriver = 0;
		mRoundtripStart = 0;
		mRoundtripEnd = 0;
		mTariffCat = 0;
		mReservedVehicleId = 0;
		mAccountId = 0;
		mPricePaid = 0;
		mRejects = null;
		mRecurrenceId = 0;
		mExtSource = "";
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(JS_SOURCE, mSource);
		jo.put(JS_DRIVER, mAssignedDriver);
		jo.put(JS_CREATOR, mCreator);
		jo.put(JS_ASSIGNWHEN, mAssignWhen);
		jo.put(JS_PRICEPAID, mPricePaid);
		jo.put(JS_TARIFFCAT, mTariffCat);
		// Written in seconds to match the *1000 in BaseJob.fromJSON; any sub-second part is lost.
		jo.put(JS_ESTIMATEDWHEN, mEstimatedWhen/1000);
		jo.put(JS_RESERVED_VID, mReservedVehicleId);
		jo.put(JS_ACCOUNT_ID, mAccountId);
		
		if (mRecurrenceId != 0)
			jo.put(JS_RECURRENCE_ID, mRecurrenceId);
		
		// Written as stored, with no scaling, and only when nonzero.
		if(mAcceptWhen != 0)
			jo.put(JS_ACCEPTWHEN, mAcceptWhen);
		// Only the count goes here; the reject entries themselves are written by detailsToJSON.
		if(mRejects != null && mRejects.size() > 0)
			jo.put(JS_REJECTCOUNT, mRejects.size());
		if(mExtSource!=null)
			jo.put(JS_EXT_SOURCE, mExtSource);
		return jo;
	}

	/**
	 * Adds to the caller's object. rjs is an array of [vehicleId, reason] pairs, left out when
	 * there are no rejects. Roundtrip times are written in seconds.
	 */
	public void detailsToJSON(JSONObject root) throws JSONException {
		if(mRejects != null && mRejects.size() > 0) {
			JSONArray rjs = new JSONArray();
			for(BaseJob$JobReject rj:mRejects)
				rjs.put(rj.toJSONArray());
			root.put(JS_REJECTS,rjs);
		}

		root.put(JS_ROUNDTRIP_START, mRoundtripStart/1000);
		root.put(JS_ROUNDTRIP_END, mRoundtripEnd/1000);
	}


};
