/*
 * Parses one stop of a received route: its location, two times, the "co" and "ci" id lists as
 * Longs, and the "clients" array as SharedClientInfo objects.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.SharedClientInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StopNode 
{
    public Long time;
    Long timeLatestPossible;
    public Location mLocation;

    public ArrayList<Long>  co = new ArrayList<Long>();
    public ArrayList<Long>  ci = new ArrayList<Long>();
    public ArrayList<SharedClientInfo> clients = new ArrayList<SharedClientInfo>();
    public JSONArray jsonClients;


    public  StopNode(JSONObject obj)
    {
        // Keys are read in a fixed order, and any JSONException silently ends parsing, so every
        // field after the failing key keeps its default. For example, a missing
        // "timeLatestPossible" leaves time null even when "time" is present, and leaves all three
        // lists empty.
        try {
            JSONObject jLoc = obj.getJSONObject("loc");

            if(jLoc != null){
                mLocation = new Location(jLoc);
            }
            timeLatestPossible = obj.getLong("timeLatestPossible");
            time = obj.getLong("time");

            JSONArray arr;
            arr = obj.getJSONArray("co");
            for(int i = 0; arr != null && i < arr.length(); ++i) {
                co.add(arr.getLong(i));
            }
            arr = obj.getJSONArray("ci");
            for(int i = 0; arr != null && i < arr.length(); ++i) {
                Long l = arr.getLong(i);
                ci.add(l);
            }

            arr = obj.getJSONArray("clients");
            for(int i = 0; arr != null && i < arr.length(); ++i) {
            	JSONObject jclient =  arr.getJSONObject(i);
                // This local ci is a SharedClientInfo and shadows the ci id list field inside the
                // loop.
                SharedClientInfo ci = new SharedClientInfo(jclient);
                clients.add(ci);
            }

        } catch (JSONException e) {
        }

    }
}
