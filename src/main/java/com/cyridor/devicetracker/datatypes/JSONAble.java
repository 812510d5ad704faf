package com.cyridor.devicetracker.datatypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data that is sent to and read from the server as JSON.
 */
public interface JSONAble {
    JSONObject toJSON() throws JSONException;

    void fromJSON(JSONObject json) throws JSONException;
}
