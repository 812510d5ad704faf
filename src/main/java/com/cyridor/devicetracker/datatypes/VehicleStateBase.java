/*
 * Carries a vehicle id and a status code and serialises them to JSON under "vid" and "status".
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleStateBase {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_AVAILABLE = 1;
    public static final int STATUS_BUSY = 2;
    public static final int STATUS_AWAY = 3;
    /**
     * The default constructor gives vehicle 0 with STATUS_NONE.
     */
    public int mVehicleId;
    public int mStatus;
    public final static String JS_VEHICLEID = "vid";
    public final static String JS_STATUS = "status";

    public VehicleStateBase() {
        mVehicleId = 0;
        mStatus = STATUS_NONE;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(JS_VEHICLEID, mVehicleId);
        obj.put(JS_STATUS, mStatus);
        return obj;
    }
}
