/*
 * One vehicle's rejection of a job: the vehicle id and a reason code from the constants below.
 * toJSONArray writes them as a two-element [vehicleId, reason] array for Account's reject details.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;

public class BaseJob$JobReject {
	public static final byte NOT_REJECTED 			= 0;
	public static final byte REASON_DECLINED 		= 1;
	public static final byte REASON_TIMEOUT 		= 2;
	public static final byte REASON_REJECTED 		= 3;
	public static final byte REASON_NOTREACHABLE 	= 4;
	public static final byte REASON_EXTERNAL_DECLINED		= 5;

	public int mVehicleId;
	public byte mReason;
	public BaseJob$JobReject(int vehicleId,byte reason) {
		mVehicleId = vehicleId;
		mReason = reason;
	}

	final JSONArray toJSONArray() {
		JSONArray arr = new JSONArray();
		arr.put(mVehicleId);
		arr.put(mReason);
		return arr;
	}
};
