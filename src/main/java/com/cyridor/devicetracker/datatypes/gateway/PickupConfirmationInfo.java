/*
 * Holds a pickup confirmation sent between a sender and a receiver: the position, a state code,
 * the route node's sequence number and an address. toJSON and fromJSON use the same keys.
 */
package com.cyridor.devicetracker.datatypes.gateway;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupConfirmationInfo {
    public String mSenderId;
    public String mReceiverId;
    public double mLon;
    public double mLat;
    public int mState;
    public int mNodeSeqNo;
    public String mAddress;
    
    public PickupConfirmationInfo() {
        mSenderId = "";
        mReceiverId = "";
        mLon = 0;
        mLat = 0;
        mState = 0;
        mNodeSeqNo = 0;
        mAddress = "";
    }

    public PickupConfirmationInfo(JSONObject obj) {
        fromJSON(obj);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("senderId", mSenderId);
        obj.put("receiverId", mReceiverId);
        obj.put("lon", mLon);
        obj.put("lat", mLat);
        obj.put("state", mState);
        // The sequence number is stored under the short key "node", which is also the key fromJSON
        // reads.
        obj.put("node", mNodeSeqNo);
        obj.put("address", mAddress);
        return obj;
    }

    public void fromJSON(JSONObject obj) {
        mSenderId = obj.optString("senderId");
        mReceiverId = obj.optString("receiverId");
        // A missing coordinate comes back from optDouble as NaN, not 0. State, node and strings
        // default to 0 or an empty string.
        mLon = obj.optDouble("lon");
        mLat = obj.optDouble("lat");
        mState = obj.optInt("state");
        mNodeSeqNo = obj.optInt("node");
        mAddress = obj.optString("address");
    }
}
