package com.cyridor.devicetracker.bus;

import org.json.JSONObject;

/**
 * Capacity of the line's vehicle; 0 when the timetable has no "caps".
 */
public class ClientBusTimetable$LineCaps
{
    public int mCapacity = 0;

    public void fromJSON(JSONObject json)
    {
        mCapacity = json.optInt("capacity", 0);
    }
}
