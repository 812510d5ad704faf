/*
 * One leg of a route, holding distance, estimated duration, and the target's coordinates and
 * address, written out as JSON.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.Coords;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteLeg 
{
    public float dist = 0f;
    public float edur = 0f;
    public Coords coords = new Coords();
    public String address = "";
    
    public JSONObject toJSON() throws JSONException{
    	return toJSON(true);
    }
    
    public JSONObject toJSON(boolean withTarget) throws JSONException
    {
    	JSONObject json = new JSONObject();
        // The long casts drop fractions, so a dist of 12.9 is written as 12.
        json.put("dist", (long)dist);
        json.put("edur", (long)edur);
        
        // Passing false writes only "dist" and "edur"; the no-argument toJSON always includes the
        // target.
        if(withTarget){
	        json.put("to", coords.toJSON());
	        json.put("to_text", address);
        }
        
        return json;
    }
}
