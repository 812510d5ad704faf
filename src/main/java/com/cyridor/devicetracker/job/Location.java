/*
 * Maps a JSON object with a required "name" string and a "coords" array to a named location whose
 * coordinates are held as FixCoords.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.JSONAble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location implements JSONAble {
    public String mName;
    public Address mAddress;
    public FixCoords mCoords;
    public Location(JSONObject js){
        // Parse errors are only printed, so a location built from bad JSON can end up with mName
        // or mCoords left null.
        try {
            fromJSON(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void fromJSON(JSONObject json) throws JSONException
    {
        mName = json.getString("name");
        JSONArray arr = json.getJSONArray("coords");
        if(arr != null){
            mCoords = new FixCoords(arr);
        }
    }

    @Override
    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();

        return json;
    }
    
}
