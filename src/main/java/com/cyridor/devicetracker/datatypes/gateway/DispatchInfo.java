/*
 * Describes a dispatch message about an external job: its numeric type, job id, sender and
 * receiver ids, and an optional nested vehicle description. fromJSON and toJSON use the same keys,
 * and the vehicle is written only when one is set.
 */
package com.cyridor.devicetracker.datatypes.gateway;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchInfo {
    public int mDispatchType;
    public String mJobExtId;
    public String mSenderId;
    public String mReceiverId;
    /**
     * Refers to the nested VehicleInfo class below.
     */
    public VehicleInfo mVehicleInfo;

    public static final int DISPATCH_TYPE_PROPOSAL = 3000;
    public static final int DISPATCH_TYPE_ORDER_REJECTED = 2002;
    public static final int DISPATCH_TYPE_CONFIRMATION = 3003;

    public DispatchInfo() {
        // A new message is an order rejection until its type is changed.
        mDispatchType = DISPATCH_TYPE_ORDER_REJECTED;//default type
        mJobExtId = "";
        mSenderId = "";
        mReceiverId = "";
        mVehicleInfo = null;
    }

    public DispatchInfo(JSONObject obj) {
        fromJSON(obj);
    }

    public void fromJSON(JSONObject obj) {
        // An absent "type" gives 0 here, not the constructor's default of 2002.
        mDispatchType = obj.optInt("type");
        mJobExtId = obj.optString("jobId");
        mSenderId = obj.optString("senderId");
        mReceiverId = obj.optString("receiverId");
        // When the key is absent, mVehicleInfo is left unchanged. It is null after the JSON
        // constructor, because that constructor does not set it beforehand.
        if (obj.has("vehicleInfo")) {
            mVehicleInfo = new VehicleInfo(obj.optJSONObject("vehicleInfo"));
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", mDispatchType);
        obj.put("jobId", mJobExtId);
        obj.put("senderId", mSenderId);
        obj.put("receiverId", mReceiverId);

        if (mVehicleInfo != null)
            obj.put("vehicleInfo", mVehicleInfo.toJSON());

        return obj;
    }

    /**
     * Sets both ids in one call.
     */
    public void setSenderAndReceiver(String senderId, String receiverId) {
        mSenderId = senderId;
        mReceiverId = receiverId;
    }

    /**
     * Gateway-side vehicle details: an id, a string company id and seat and bag counts. Absent
     * keys are read as 0 or an empty string.
     */
    public static class VehicleInfo {
        public int mId;
        public String mCompanyId;
        public int mNbrSeats;
        public int mNbrBags;

        public VehicleInfo() {
            mId = 0;
            mCompanyId = "";
            mNbrSeats = 0;
            mNbrBags = 0;
        }

        public VehicleInfo(JSONObject obj) {
            fromJSON(obj);
        }

        public void fromJSON(JSONObject obj) {
            mId = obj.optInt("id");
            mCompanyId = obj.optString("companyId");
            mNbrSeats = obj.optInt("seats");
            mNbrBags = obj.optInt("bags");
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("id", mId);
            obj.put("companyId", mCompanyId);
            obj.put("seats", mNbrSeats);
            obj.put("bags", mNbrBags);
            return obj;
        }
    }
}
