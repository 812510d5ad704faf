/*
 * Holds a dispatch job as public fields plus five optional subgroups (state, state times, client,
 * extra, account) and converts it to and from compact JSON keys. fromJSON builds only the
 * subgroups present in the input, so any subgroup may stay null, and update() merges such a delta
 * into an existing job. Status is a bit set in State.mStatus. setStatus() masks in new bits and
 * then runs sanitiseStatus(), so an open job loses its canceled and no-show bits. Several helpers
 * dereference mState, mStateTimes or mAccount without a null check, so the matching subgroup must
 * be loaded first.
 */
package com.cyridor.devicetracker.datatypes;

import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;
import com.cyridor.datatypes.RideFare;

/* The job model contains the information known about a job.
 * Jobs have an id, company id, scheduled date and creation date.
 * 
 * Updates only apply the job deltas, which is why the subgroups
 * may be null.
 */
public class BaseJob  {

	// Job state
	public static final int STATE_INVALID 			= -1;
	/**
	 * Values of State.mState; isActive() counts every value except INACTIVE and DELIVERED as
	 * active, as long as the job is open.
	 */
	public static final int STATE_INACTIVE 			= 0;		// job is in a dormant state
	public static final int STATE_CALLOUT 			= 1;		// a job has been assigned to this driver
	public static final int STATE_WAITING 			= 2;		// driver has arrived at the pickup location
	public static final int STATE_POB 				= 3;		// driver has picked up the client
	public static final int STATE_DELIVERED 		= 4;		// driver has delivered the client to location

	// job source what device created the job
	public final static int SOURCE_NONE			= 0;
	public final static int SOURCE_DISPATCH		= 1;
	public final static int SOURCE_STREET			= 2;	
	public final static int SOURCE_WEB			= 17;
	public final static int SOURCE_MOBILE			= 18;
	public final static int SOURCE_RECEPTION		= 19;
	public final static int SOURCE_EXTERNAL		= 32; 	//The job is relayed from an external taxi server

	// job categories for individual field groups
	public static final int CAT_BASE 	= 0x00000001;			// base data
	public static final int CAT_STATE 	= 0x00000002;			// all lifecycle (status, state and state times)
	public static final int CAT_STATETIMES = 0x00000004;		// state times status and state
	public static final int CAT_CLIENT 	= 0x00000008;			// client data
	public static final int CAT_ROUTE 	= 0x00000010;			// route data
	public static final int CAT_EXTRA 	= 0x00000020;			// extra data
	public static final int CAT_ACCOUNT = 0x00000080;			// account data (job assignment)
	public static final int CAT_ROUTE_POINTS = 0x00000040;		// route data (e.g. the set of route points)
	/**
	 * CAT_ALL is the OR of the eight single bits 0x01 through 0x80.
	 */
	public static final int CAT_ALL 	= 0x000000FF;			// any data

	// status flags
	public static final int STATUS_OPEN				= 0x00010000;
	public static final int STATUS_CANCELED			= 0x00040000;
	public static final int STATUS_NOSHOW			= 0x00020000;
	public static final int STATUS_TIMEOUT			= 0x00100000;
	public static final int STATUS_CLIENTCANCEL		= 0x00080000;

	/**
	 * Every status flag is a distinct single bit, so flags combine freely in State.mStatus and
	 * isFlagSet() can test several at once.
	 */
	public static final int STATUS_BROADCASTING		= 0x00000040;
	public static final int STATUS_BROADCASTED		= 0x00000080;
	public static final int STATUS_PENDING_VERIFY	= 0x00000010;
	public static final int STATUS_PENDING_VEHICLE_VERIFY	= 0x00000020;
	public static final int STATUS_SHARED 			= 0x00200000;
	public static final int STATUS_NO_AUTOASSIGN	= 0x00000100;

	public static final int STATUS_EXTERNAL_PROVIDER	 =	    0x00000200;	//The job is assigned to an external taxi server
	public static final int STATUS_NOTIFY_EXTERNAL 		 =		0x00000400; //The job is known by the external taxi server
	public static final int STATUS_REQUIRE_EXTERNAL_VEHICLE_ACCEPT =0x00000800;		
	public static final int STATUS_PENDING_EXTERNAL_VEHICLE_ACCEPT =0x00001000;

	public static final String JS_ID 						= "id";
	public static final String JS_COMPANYID 				= "company_id";
	public static final String JS_CREATED 					= "filed";
	public static final String JS_WHEN 						= "when";
	public static final String JS_EXTID 					= "ext_id";
	public static final String JS_STATE 					= "state";
	public static final String JS_STATETIMES 				= "stimes";
	public static final String JS_CLIENT 					= "client";
	public static final String JS_ROUTE 					= "route";
	public static final String JS_EXTRA 					= "extra";
	public static final String JS_ACCOUNT 					= "account";
	public static final String JS_RECURRENCEID				= "recid";
	public static final String JS_JOBNUMBER					= "jcn";
	public static final String JS_TIMESTAMP					= "timestamp";
	public static final String JS_TIMESTAMPS			    = "timestamps";

	public static final String JS_TIMEZONEOFFSET 			= "tzo";


	/* Job base data */
	public long mId;
	public int mCompanyId;
	public long mScheduledWhen;
	public long mCreated;
	public String mExtId;

	/* Additional data with optional maintenance */
	public BaseJob.State 			mState;
	public BaseJob.StateTimes 		mStateTimes;
	public BaseJob.ClientInfo 		mClient;
	public BaseJob.Extra 			mExtra;
	public BaseJob.Account			mAccount;

	/**
	 * toJSON writes this only when it is greater than zero, so 0 and negative values are left out.
	 */
	public int mRecurrenceId;

	/**
	 * Read from "tzo" and handed to the time formatter by getDisplayDate(); toJSON does not write
	 * it.
	 */
	public long mTimeZoneOffset;

	public BaseJob() {
		mState = null;
		mStateTimes = null;
		mClient = null;
		mExtra = null;
		mAccount = null;
		mRecurrenceId = 0;
		mTimeZoneOffset = 0;
	}

	// Copy the job; the subgroups are shared, not duplicated
	public BaseJob( BaseJob v ) {
		mId = v.mId;
		mCompanyId = v.mCompanyId;
		mScheduledWhen = v.mScheduledWhen;
		mCreated = v.mCreated;
		mState = v.mState;
		mStateTimes = v.mStateTimes;
		mClient = v.mClient;
		mExtra = v.mExtra;
		mAccount = v.mAccount;
		mExtId = v.mExtId;
		mRecurrenceId = v.mRecurrenceId;
		mTimeZoneOffset = v.mTimeZoneOffset;
	}

	/**
	 * this() runs first so subgroups missing from jo stay null; a JSONException from fromJSON, for
	 * example when company_id is absent, escapes the constructor.
	 */
	public BaseJob( JSONObject jo ) throws JSONException {
		this();

		fromJSON(jo);
	}

	/**
	 * Tests only the STATUS_OPEN bit and needs mState non-null, unlike isActive().
	 */
	public boolean isOpen() {
		return ((mState.mStatus & STATUS_OPEN)==STATUS_OPEN);
	}
	public boolean isComplete() {
		// True once the state, state-times, client and extra groups are all loaded; the account
		// group and route are not checked.
		return mState != null && mStateTimes != null && mClient != null && mExtra != null;
	}
	/**
	 * Needs the open bit and a state other than INACTIVE or DELIVERED: status OPEN with state
	 * WAITING gives true, state DELIVERED gives false, and a null mState gives false.
	 */
	public boolean isActive() {
		if(mState != null) {
			return ((mState.mStatus & STATUS_OPEN)==STATUS_OPEN) &&
					(mState.mState != STATE_INACTIVE && mState.mState != STATE_DELIVERED);
		}
		return false;
	}
	public boolean isShared() {
		return (mState.mStatus & STATUS_SHARED) == STATUS_SHARED;
	}

	/**
	 * Replaces only the bits in mask with the matching bits of v, then sanitises. Example: with
	 * status OPEN|SHARED (0x00210000), setStatus(CANCELED, OPEN|CANCELED) clears 0x00050000 to get
	 * 0x00200000, ORs in 0x00040000 and ends at 0x00240000; the job is no longer open, so CANCELED
	 * survives sanitising. Bits of v outside mask are ignored.
	 */
	public void setStatus( int v, int mask ) {
		mState.mStatus = (mState.mStatus&(~mask));
		mState.mStatus = (mState.mStatus|(v&mask));

		sanitiseStatus();
	}

	/**
	 * True only when every bit of mask is set, so a mask of OPEN|SHARED fails if just OPEN is set,
	 * and a mask of 0 always returns true.
	 */
	public boolean isFlagSet(int mask) {
		return (mState.mStatus & mask) == mask;
	}
	public void sanitiseStatus() {

		// An open job can't be canceled or a no-show
		int v = 0;
		// For a job that isn't open, v stays 0 and no bit is cleared; for an open job, CANCELED
		// and NOSHOW are cleared.
		v = isOpen()?v|STATUS_CANCELED|STATUS_NOSHOW:0;
		mState.mStatus = (mState.mStatus &(~v));
		mState.mStatus = (mState.mStatus |(0));
	}

	/**
	 * An existing entry for the vehicle gets the new reason, so repeated calls add no duplicates;
	 * otherwise a new entry is appended. The reject list is created on first use, but mAccount
	 * itself must already be loaded.
	 */
	public void addVehicleReject(int vehicleId, byte reason) {
		if(mAccount.mRejects == null)
			mAccount.mRejects = new ArrayList<BaseJob$JobReject>();

		for(BaseJob$JobReject rej:mAccount.mRejects) {
			if(rej.mVehicleId == vehicleId) {
				rej.mReason = reason;
				return;
			}
		}

		BaseJob$JobReject rej = new BaseJob$JobReject(vehicleId, reason);
		mAccount.mRejects.add(rej);
	}

	/**
	 * Picks the first non-zero time in the order pick-up, scheduled, created and formats it with
	 * the job's time-zone offset; returns null when all three are 0. mStateTimes must be non-null
	 * even if only the scheduled or created time is set.
	 */
	public String getDisplayDate() {
		String date = null;

		if (mStateTimes.mTimePickedUp != 0)
			date =  TimeFormatter.timeStringFromTimeMillis(mStateTimes.mTimePickedUp, mTimeZoneOffset);
		else if (mScheduledWhen!=0)
			date =  TimeFormatter.timeStringFromTimeMillis(mScheduledWhen, mTimeZoneOffset);
		else if(mCreated!=0)
			date =  TimeFormatter.timeStringFromTimeMillis(mCreated, mTimeZoneOffset);
		return date;
	}

	/**
	 * Scans the reject list and returns the first matching vehicle's reason, or NOT_REJECTED when
	 * there is no list or no entry; needs mAccount non-null.
	 */
	public byte getVehicleRejectReason(int vehicleId) {
		if(mAccount.mRejects == null)
			return BaseJob$JobReject.NOT_REJECTED;

		for(BaseJob$JobReject rejectList :mAccount.mRejects) {
			if(rejectList.mVehicleId == vehicleId) {
				return rejectList.mReason;
			}
		}

		return BaseJob$JobReject.NOT_REJECTED;
	}

	/**
	 * An entry stored with reason NOT_REJECTED counts as not rejected.
	 */
	public boolean isVehicleRejected(int vehicleId) {
		return getVehicleRejectReason(vehicleId) != BaseJob$JobReject.NOT_REJECTED;
	}

	/**
	 * Returns null here, so toJSON writes a route only when a subclass overrides this.
	 */
	public Route getRoute() {return null;}

	/**
	 * Applies a delta: the scheduled time is always copied, even when v's is 0, while each
	 * subgroup reference is taken over only when v has it. Id, company, creation time, external
	 * id, recurrence and time-zone offset are left unchanged.
	 */
	public void update(BaseJob v) {

		mScheduledWhen = v.mScheduledWhen;
		mState = v.mState!=null?v.mState:mState;
		mStateTimes = v.mStateTimes!=null?v.mStateTimes:mStateTimes;
		mClient = v.mClient!=null?v.mClient:mClient;
		mExtra = v.mExtra!=null?v.mExtra:mExtra;
		mAccount = v.mAccount!=null?v.mAccount:mAccount;
	}


	/**
	 * Parses the stored tags string into a new object on each call, so edits to the result do not
	 * reach mExtra.mTags. Without an extra group, or when the tags don't parse, it returns an
	 * empty object; a parse failure is logged at SEVERE.
	 */
	public JSONObject getJSONExtras() {
		if (mExtra != null) {
			try {
				return new JSONObject(mExtra.mTags);
			} catch (JSONException e) {
				Logger.getLogger( BaseJob.class.getName()).log( Level.SEVERE, null, e);
			}
		}
		return new JSONObject();
	}

	/**
	 * Fills base fields from jo and rebuilds each subgroup present in it; groups absent from jo
	 * keep their current value. company_id is required. A present state group needs "vehicle" and
	 * a present stimes group needs all five times, else JSONException is thrown, possibly after
	 * some fields were already set.
	 */
	public void fromJSON( JSONObject jo ) throws JSONException {
		mId 			= jo.optLong(JS_ID,0);
		mCompanyId 		= jo.getInt(JS_COMPANYID);
		// Defaults to 0 and is stored as given, without the seconds-to-milliseconds scaling used
		// for state times.
		mScheduledWhen 	= jo.optLong(JS_WHEN);

		mExtId 			= jo.optString(JS_EXTID);

		mRecurrenceId	= jo.optInt(JS_RECURRENCEID,0);
		mTimeZoneOffset = jo.optLong(JS_TIMEZONEOFFSET,0);
		mCreated 		= jo.optLong(JS_CREATED,0);
		
		JSONObject jo_c = jo.optJSONObject(JS_CLIENT);
		if(jo_c != null) {
			mClient = new BaseJob.ClientInfo();
			mClient.fromJSON(jo_c);
		}

		JSONObject jo_s = jo.optJSONObject(JS_STATE);
		if( jo_s !=null ) {
			// A fresh State is OPEN and INACTIVE, so a state group without status or state keys
			// keeps those defaults.
			mState = new BaseJob.State();
			mState.mAssignedVehicle = jo_s.getInt(BaseJob.State.JS_ASSIGNEDVEHICLE);
			mState.mStatus = jo_s.optInt(BaseJob.State.JS_STATUS,mState.mStatus);
			mState.mState = jo_s.optInt(BaseJob.State.JS_STATE,mState.mState);
		}

		JSONObject jo_e = jo.optJSONObject(JS_EXTRA);
		if( jo_e !=null ) {
			mExtra = new BaseJob.Extra();
			mExtra.fromJSON(jo_e);
		}

		JSONObject jo_a = jo.optJSONObject(JS_ACCOUNT);
		if( jo_a !=null ) {
			mAccount = new BaseJob.Account();
			mAccount.mSource 	= jo_a.optInt(BaseJob.Account.JS_SOURCE);
			// Estimated time arrives in seconds and is kept in milliseconds; Account.toJSON
			// divides it back.
			mAccount.mEstimatedWhen 	= jo_a.optLong(BaseJob.Account.JS_ESTIMATEDWHEN)*1000;
			mAccount.mAssignWhen 	= jo_a.optInt(BaseJob.Account.JS_ASSIGNWHEN, 0);
			mAccount.mAssignedDriver = jo_a.optLong(BaseJob.Account.JS_DRIVER,0);
			mAccount.mAcceptWhen 	= jo_a.optLong(BaseJob.Account.JS_ACCEPTWHEN,0);
			mAccount.mPricePaid		= (float)jo_a.optDouble(BaseJob.Account.JS_PRICEPAID,0);
			mAccount.mTariffCat		= jo_a.optInt(BaseJob.Account.JS_TARIFFCAT);
			mAccount.mReservedVehicleId = jo_a.optInt(BaseJob.Account.JS_RESERVED_VID);
			mAccount.mAccountId   = jo_a.optInt(BaseJob.Account.JS_ACCOUNT_ID);
			mAccount.mExtSource = jo_a.optString(BaseJob.Account.JS_EXT_SOURCE);
			mAccount.mRecurrenceId = jo_a.optInt(BaseJob.Account.JS_RECURRENCE_ID);
		}

		JSONObject jo_t = jo.optJSONObject(JS_STATETIMES);
		if( jo_t !=null ) {
			mStateTimes = new BaseJob.StateTimes();
			// Seconds to milliseconds: "pob": 1700 becomes 1,700,000 ms.
			mStateTimes.mTimeStarted 	= jo_t.getLong("start")*1000;
			mStateTimes.mTimeArrived    = jo_t.getLong("arv")*1000;
			mStateTimes.mTimePickedUp 	= jo_t.getLong("pob")*1000;
			mStateTimes.mTimeDropOff	= jo_t.getLong("drp")*1000;
			mStateTimes.mClosed 		= jo_t.getLong("clo")*1000;
		}

	}

	/**
	 * Writes base fields always and each subgroup only when loaded; mTimeZoneOffset and the
	 * account's reject details are not written here.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();

		jo.put(JS_ID,mId);
		jo.put(JS_COMPANYID, mCompanyId);
		jo.put(JS_WHEN,mScheduledWhen);
		jo.put(JS_CREATED,mCreated);
		jo.put(JS_EXTID,mExtId);

		if (mRecurrenceId > 0)
			jo.put(JS_RECURRENCEID, mRecurrenceId);

		if( mClient != null )
			jo.put(JS_CLIENT, mClient.toJSON());

		if( mExtra != null )
			jo.put(JS_EXTRA, mExtra.toJSON());

		if( mAccount != null )
			jo.put(JS_ACCOUNT, mAccount.toJSON());

		if( mState != null ) {
			JSONObject state = new  JSONObject();
			state.put(BaseJob.State.JS_STATUS, mState.mStatus);
			state.put(BaseJob.State.JS_STATE, mState.mState);
			state.put(BaseJob.State.JS_ASSIGNEDVEHICLE, mState.mAssignedVehicle);
			jo.put(JS_STATE,state);
		}

		if( mStateTimes != null ) {
			JSONObject stimes = new  JSONObject();
			// Integer division to seconds truncates, so 1999 ms is written as 1 and reads back as
			// 1000 ms.
			stimes.put("start", mStateTimes.mTimeStarted/1000);
			stimes.put("arv", mStateTimes.mTimeArrived/1000);
			stimes.put("pob", mStateTimes.mTimePickedUp/1000);
			stimes.put("drp", mStateTimes.mTimeDropOff/1000);
			stimes.put("clo", mStateTimes.mClosed/1000);
			jo.put(JS_STATETIMES,stimes);
		}

		Route r = getRoute();
		if( r != null )
			jo.put(JS_ROUTE,r.toJSON());

		return jo;
	}

    /**
     * Assignment and billing group of a job. BaseJob.fromJSON fills most fields, but creator,
     * round-trip times and rejects are only written, not read back there.
     */
    public static class Account  {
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

    	/**
    	 * mExtSource starts as an empty string, so toJSON writes the key unless the field is set
    	 * to null.
    	 */
    	public Account() {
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

    	/**
    	 * Writes the summary fields: estimated time goes out in seconds, recurrence and accept
    	 * time only when non-zero, and rejects only as a count under "rjc".
    	 */
    	public JSONObject toJSON() throws JSONException {
    		JSONObject jo = new JSONObject();
    		jo.put(JS_SOURCE, mSource);
    		jo.put(JS_DRIVER, mAssignedDriver);
    		jo.put(JS_CREATOR, mCreator);
    		jo.put(JS_ASSIGNWHEN, mAssignWhen);
    		jo.put(JS_PRICEPAID, mPricePaid);
    		jo.put(JS_TARIFFCAT, mTariffCat);
    		jo.put(JS_ESTIMATEDWHEN, mEstimatedWhen/1000);
    		jo.put(JS_RESERVED_VID, mReservedVehicleId);
    		jo.put(JS_ACCOUNT_ID, mAccountId);

    		if (mRecurrenceId != 0)
    			jo.put(JS_RECURRENCE_ID, mRecurrenceId);

    		if(mAcceptWhen != 0)
    			jo.put(JS_ACCEPTWHEN, mAcceptWhen);
    		if(mRejects != null && mRejects.size() > 0)
    			jo.put(JS_REJECTCOUNT, mRejects.size());
    		if(mExtSource!=null)
    			jo.put(JS_EXT_SOURCE, mExtSource);
    		return jo;
    	}

    	/**
    	 * Adds the detail fields to the caller's object. Rejects go in as an array of [vehicleId,
    	 * reason] pairs when any exist, and round-trip start and end go in as truncated seconds.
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

    /**
     * Free-form extras of a job; mTags keeps the raw tags object as JSON text while several fields
     * are copied out of it for direct use.
     */
    public static class Extra  {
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

    	public Extra() {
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
    	 * Top-level garage, provider id and provider name are read first, then any values inside
    	 * tags replace them. Passengers and bags come from tags and fall back to 0. Reference,
    	 * project and cost code keep their current values when absent.
    	 */
    	public void fromJSON(JSONObject jo) {
    		mInfo = jo.optString(JS_INFO, "");
    		JSONObject jstags = jo.optJSONObject(JS_TAGS);
    		// The tags object is stored as text; without tags, the text and the ride fare fall
    		// back to "{}" and null.
    		mTags = jstags!=null?jstags.toString():"{}";
    		mRideFare = jstags!=null?RideFare.createFromJSON(jstags.optJSONObject("fare")):null;
    		mPayWhen = jo.optInt(JS_PAYWHEN, 0);
    		mGarageId = jo.optInt(JS_GARAGE_ID, 0);
    		mProviderIdx = jo.optInt(JS_PROVIDER_ID, 0);
    		mProviderName = jo.optString(JS_PROVIDER_NAME, null);
    		mVehicleType = jo.optInt(JS_VEHICLE_TYPE, 0);
    		if (jstags != null) {
    			mPassengers = jstags.optInt(JS_PASSENGERS, 0);
    			mBags = jstags.optInt("bags", 0);
    			JSONObject accExtra = jstags.optJSONObject(JS_ACCOUNT_EXTRA);
    			if (accExtra != null) {
    				mReference = accExtra.optString(JS_REFERENCE, mReference);
    				mProject = accExtra.optString(JS_PROJECT, mProject);
    				mCostCode = accExtra.optString(JS_COST_CODE, mCostCode);
    			}
    			mGarageId = jstags.optInt(JS_GARAGE_ID, mGarageId);
    			mProviderIdx = jstags.optInt(JS_PROVIDER_ID, mProviderIdx);
    			mProviderName = jstags.optString(JS_PROVIDER_NAME,mProviderName);
    			JSONArray clients = jstags.optJSONArray("clients");
    			// mClients is replaced only by a non-empty array; otherwise its previous value,
    			// null on a fresh object, stays.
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
    						e.printStackTrace();
    					}
    				}
    			}
    		}
    	}


    	/**
    	 * Rebuilds the tags from mTags with the account extras injected, writes info and vehicle
    	 * type, and adds pay time and provider name only when set. Ride fare, passengers, bags and
    	 * clients are not written as fields; they appear only if still inside mTags.
    	 */
    	public JSONObject toJSON() throws JSONException {
    		JSONObject jo = new JSONObject();

    		jo.put(JS_INFO, mInfo);
    		jo.put(JS_VEHICLE_TYPE, mVehicleType);
    		// Throws JSONException when mTags is not valid JSON text.
    		JSONObject tags = new JSONObject(mTags);
    		JSONObject acc_extra = new JSONObject();
    		acc_extra.put(JS_REFERENCE, mReference);
    		acc_extra.put(JS_PROJECT, mProject);
    		acc_extra.put(JS_COST_CODE, mCostCode);
    		// Overwrites any acc_extra already present in the tags with the three current field
    		// values.
    		tags.put(JS_ACCOUNT_EXTRA, acc_extra);
    		jo.put(JS_TAGS, tags);

    		if (mPayWhen != 0)
    			jo.put(JS_PAYWHEN, mPayWhen);

    		if (mProviderName != null)
    			jo.put(JS_PROVIDER_NAME, mProviderName);

    		// Values in tags win over the fields: with tags {"grg":5} and mGarageId 3, 5 is
    		// written.
    		jo.put(JS_GARAGE_ID, tags.optInt(JS_GARAGE_ID, mGarageId));
    		jo.put(JS_PROVIDER_ID, tags.optInt(JS_PROVIDER_ID, mProviderIdx));

    		return jo;
    	}

    };

    public static class State  {
    	public static final String JS_STATUS 						= "status";
    	public static final String JS_STATE 							= "state";
    	public static final String JS_ASSIGNEDVEHICLE 				= "vehicle";
    	public int mAssignedVehicle;
    	public int mStatus;
    	public int mState;

    	public State clone() {
    		State state = new State();
    		state.mStatus = mStatus;
    		state.mState = mState;
    		state.mAssignedVehicle = mAssignedVehicle;
    		return state;
    	}

    	public boolean equalTo(State state) {
    		return
    				mStatus == state.mStatus &&
    				mState == state.mState &&
    				mAssignedVehicle == state.mAssignedVehicle;
    	}


    	/**
    	 * New states are open and inactive with no vehicle; fromJSON relies on these defaults for
    	 * missing keys.
    	 */
    	public State() {
    		mStatus = BaseJob.STATUS_OPEN;
    		mState = BaseJob.STATE_INACTIVE;
    		mAssignedVehicle = 0;
    	}
    };

    /**
     * Times of the state changes in ms; fromJSON and toJSON carry them as seconds under "stimes".
     */
    public static class StateTimes  {
    	public long mTimeStarted;
    	public long mTimeArrived;
    	public long mTimePickedUp;
    	public long mTimeDropOff;
    	public long mClosed;
    };

    /**
     * Client group of a job. A null name is left out, so a fresh object writes {}.
     */
    public static class ClientInfo  {
    	public static final String JS_NAME 					= "name";

    	public String mClientName;

    	public void fromJSON(JSONObject jo) {
    		// A missing name becomes an empty string, so after fromJSON toJSON always writes the
    		// name key.
    		mClientName = jo.optString(JS_NAME, "");
    	}

    	public JSONObject toJSON() throws JSONException {
    		JSONObject jo = new JSONObject();
    		jo.put(JS_NAME, mClientName);
    		return jo;
    	}
    };
};
