/*
 * Serializes one route stop with its sequence number, client ids, location and optional times;
 * reading from JSON is not supported and throws.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.JSONAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteNode implements JSONAble 
{
	public Location mLocation;
    public List<Time>  mTimes;
    public boolean isPickupNode = false;
    public boolean isDestinationNode = false;
    public int mSeqNo;
    
    public List<Integer> clientIds = new ArrayList<Integer>();
    
    
    @Override
    public JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        
        json.put("seq", mSeqNo);
        // Client ids go under "ci" for a pickup node and under "co" for any other node;
        // isDestinationNode is not consulted.
        json.put(isPickupNode?"ci":"co", clientIds.toArray());
        
        // mLocation must be set before calling toJSON.
        json.put("loc", mLocation.toJSON());
        
        // The "time" array is left out entirely when mTimes is null or empty.
        if(mTimes != null && !mTimes.isEmpty()){
            JSONArray jtimes = new JSONArray();
            for (Time time : mTimes) {
                jtimes.put(time.toJSON());
            }
            json.put("time", jtimes);
        }
        
        return json;
    }

    @Override
    public void fromJSON(JSONObject js) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
}
