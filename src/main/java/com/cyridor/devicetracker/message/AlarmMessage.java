package com.cyridor.devicetracker.message;

import org.json.JSONObject;

/**
 * An alarm raised from a device; its data object is kept as it came.
 */
public class AlarmMessage extends JSONMessage
{
    public JSONObject mData;

    AlarmMessage(JSONObject json)
    {
        super(TYPE_ALARM);
        mData = json;
    }

    @Override
    JSONObject toJSON()
    {
        return mData;
    }
}
