/*
 * Holds a postal address as ordered lines plus locality and country name, and converts it to and
 * from JSON under the keys lines, locality and countryname.
 */
package com.cyridor.geo;

import com.cyridor.devicetracker.datatypes.JSONAble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address implements JSONAble{
	
	private ArrayList<String> mAdressLines=new ArrayList<String>();
	private String mLocality;
	private String mCountryName;
	
	
	/**
	 * Returns the live list itself, so changes made by the caller alter this address.
	 */
	public ArrayList<String> getAdressLines() {
		return mAdressLines;
	}
	public void setAdressLines(ArrayList<String> adressLines) {
		mAdressLines = adressLines;
	}
	public String getLocality() {
		return mLocality;
	}
	public void setLocality(String locality) {
		mLocality = locality;
	}
	public String getCountryName() {
		return mCountryName;
	}
	public void setCountryName(String countryName) {
		mCountryName = countryName;
	}
	@Override
	public void fromJSON(JSONObject js) {
		try {
			// Cleared first so reading into a reused object replaces its lines instead of
			// appending; a missing lines array leaves the list empty.
			mAdressLines.clear();
			JSONArray jadres=js.optJSONArray("lines");
			for(int i=0;jadres!=null && i<jadres.length();i++){
				mAdressLines.add(jadres.getString(i));
			}
			
			// Missing locality or country name become empty strings, not null.
			setLocality(js.optString("locality", ""));
			setCountryName(js.optString("countryname", ""));
		} catch (JSONException e) {
				e.printStackTrace();
		}
		
	}
	@Override
	public JSONObject toJSON() {
		JSONObject js=null;
		
	    try {
	      	js=new JSONObject();
	    	//here we create the address array
	    	JSONArray jadres=new JSONArray();
	    	for(int i=0;i<getAdressLines().size();i++){
	    		jadres.put(getAdressLines().get(i));	
	    	}
	    	js.put("lines", jadres);
	    	js.put("locality", getLocality());
	    	js.put("countryname", getCountryName());
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partly filled object on failure.
			js=null;
		}
		
		return js;
	}

}
