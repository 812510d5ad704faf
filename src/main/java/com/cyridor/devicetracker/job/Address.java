/*
 * Placeholder JSON mapping for an address: both fromJSON and toJSON throw
 * UnsupportedOperationException, so nothing may call them yet.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.JSONAble;

import org.json.JSONObject;

public class Address implements JSONAble {

    @Override
    public void fromJSON(JSONObject js)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JSONObject toJSON()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
}
