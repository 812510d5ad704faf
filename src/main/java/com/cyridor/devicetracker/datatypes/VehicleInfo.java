/*
 * Describes a vehicle (company, id, number, type, flags, callsign, free-form tags and an optional
 * driver) and converts it to and from JSON. Static helpers pack a company id and a vehicle id into
 * one long and split them out again.
 */
package com.cyridor.devicetracker.datatypes;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfo {
    public PubDriverInfo mDriver;
    public int mUid;
    public int mCompanyId;
    public int mVehicleId;
    public int mNum;
    public int mType;
    public JSONObject mTags;
    public int mFlags;
    public String mCallsign;
    /**
     * Packing multiplies the company id by this base and adds the vehicle id. For example, company
     * 12 and vehicle 345 give 12000000345, which splits back into 12 and 345. The round trip holds
     * only while the vehicle id is between 0 and 999999999.
     */
    private static long UNIID_BASE = 1000000000;
    public static final String JS_NUM = "num";
    public static final String JS_UID = "uid";
    public static final String JS_COMPANYID = "cid";
    public static final String JS_VEHICLEID = "vid";
    public static final String JS_VEHICLE_TYPE = "vtype";
    public static final String JS_TAGS = "tags";
    public static final String JS_FLAGS = "f";
    public static final String JS_CALLSIGN = "callsign";
    public static final String JS_DRIVER = "driver";
    /**
     * These are compile-time constants, so their later position in the class does not matter; the
     * value is 1 | 2 = 3.
     */
    public static final int DEFAULT_FLAGS = VehicleInfo.FLAG_HIREABLE | VehicleInfo.FLAG_HAILABLE;

    public static final int FLAG_HIREABLE = 1;
    public static final int FLAG_HAILABLE = 2;
    public static final int FLAG_LINEBUS = 4;
    /**
     * The flag values are separate bits, so several can be combined in mFlags.
     */
    public static final int FLAG_SUSPENDED = 256;

    public static long toUniId(int companyId, int vehicleId) {
        return (long) companyId * UNIID_BASE + (long) vehicleId;
    }

    public static int companyIdFromUniId(long uniid) {
        return (int) (uniid / UNIID_BASE);
    }

    public static int vehicleIdFromUniId(long uniid) {
        return (int) (uniid % UNIID_BASE);
    }

    /**
     * Reads the "pidx" tag and returns 0 when it is absent. The default constructor sets mTags to
     * an empty object, so this works on a new instance.
     */
    public int getProviderId() {
        return mTags.optInt("pidx", 0);
    }

    /**
     * mType stays 0 and mDriver stays null here.
     */
    public VehicleInfo() {
        mUid = 0;
        mCompanyId = 0;
        mVehicleId = 0;
        mNum = 0;
        mTags = new JSONObject();
        mFlags = 0;
        mCallsign = "";
    }

    public VehicleInfo(JSONObject obj) throws JSONException {
        fromJSON(obj);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(JS_UID, mUid);
        obj.put(JS_COMPANYID, mCompanyId);
        obj.put(JS_VEHICLEID, mVehicleId);
        obj.put(JS_NUM, mNum);
        obj.put(JS_VEHICLE_TYPE, mType);
        obj.put(JS_FLAGS, mFlags);
        obj.put(JS_CALLSIGN, mCallsign);
        obj.put(JS_TAGS, mTags);
        if (mDriver != null) {
            obj.put(JS_DRIVER, mDriver.toJSON());
        }
        return obj;
    }

    public void fromJSON(JSONObject obj) throws JSONException {
        Log.d("Log", obj.toString());
        mUid = obj.optInt(JS_UID, 0);

        // Company id, vehicle id, callsign and tags are required, and a missing one throws
        // JSONException. uid, num, type and flags fall back to defaults.
        mCompanyId = obj.getInt(JS_COMPANYID);
        mVehicleId = obj.getInt(JS_VEHICLEID);
        // num defaults to the vehicle id already read on the line above, so that read must come
        // first.
        mNum = obj.optInt(JS_NUM, mVehicleId);
        mType = obj.optInt(JS_VEHICLE_TYPE);
        mFlags = obj.optInt(JS_FLAGS, 0);
        mCallsign = obj.getString(JS_CALLSIGN);
        mTags = obj.getJSONObject(JS_TAGS);
        // The driver is cleared first, so re-parsing a vehicle that has no "driver" key drops any
        // driver kept from an earlier parse.
        mDriver = null;
        JSONObject driverObj = obj.optJSONObject(JS_DRIVER);
        if (driverObj != null) {
            mDriver = new PubDriverInfo(driverObj);
        }
    }
}
