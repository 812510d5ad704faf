/*
 * Wraps a single integer timestamp stored under the "ts" key.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

public class Time implements JSONAble {
    public static final String JS_TIMESTAMP = "ts";
    public int mTimestamp;

    @Override
    public void fromJSON(JSONObject json) throws JSONException
    {
        // Throws when "ts" is missing or not a number.
        mTimestamp = json.getInt(JS_TIMESTAMP);
    }

    @Override
    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();
        // A JSONException is only printed, and the object is then returned without "ts".
        try {
            json.put(JS_TIMESTAMP, mTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return json;
    }
    
}
