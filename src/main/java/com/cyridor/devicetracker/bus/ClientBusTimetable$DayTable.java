/*
 * Holds one named day schedule read from JSON: its id, name and start times, which are turned from
 * minutes into milliseconds, so 90 becomes 5,400,000.
 */
package com.cyridor.devicetracker.bus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientBusTimetable$DayTable
{
    final ClientBusTimetable mTimetable;
    public int mId = 0;
    public String mName = "";
    public ArrayList<Integer> mStarts = new ArrayList<>();

    /**
     * getInt, getString and getJSONArray throw JSONException if id, name or starts is missing, so
     * a partly filled table is never returned.
     */
    public ClientBusTimetable$DayTable(ClientBusTimetable timetable, JSONObject json) throws JSONException
    {
        mTimetable = timetable;
        mId = json.getInt("id");
        mName = json.getString("name");

        // start times are given in minutes, stored in millis
        JSONArray starts = json.getJSONArray("starts");
        for (int i = 0; i < starts.length(); i++)
        {
            mStarts.add(starts.getInt(i)*60*1000);
        }
    }

}
