/*
 * Stores a position as integers scaled by CONVERSION_FACTOR, a million units per degree, and
 * converts it from and to Coords and a two-element JSON array ordered lon, lat.
 */
package com.cyridor.devicetracker.datatypes;

import org.json.JSONArray;
import org.json.JSONException;

public class FixCoords
{
	public int mLat = 0;
	public int mLon = 0;
	
	public static double CONVERSION_FACTOR = 1e6d;
	
	public FixCoords()
	{
	}
	
	public FixCoords(Coords coords)
	{
		this.set(coords.lon,coords.lat);
	}
	
	public FixCoords(JSONArray jsonCoords) throws JSONException
	{
		fromJSON(jsonCoords);
	}
	
	/**
	 * The int values are taken as already scaled.
	 */
	public FixCoords(int lon, int lat)
	{
		mLat = lat;
		mLon = lon;
	}
	
	public FixCoords(double lon, double lat)
	{
		set(lon,lat);
	}
	
	/**
	 * Example: 13.4050001 times 1e6 is 13405000.1, giving 13405000; -0.0000006 gives -0.6, which
	 * rounds to -1.
	 */
	public static int toFixed(double d)
	{
		return (int)Math.round(d*CONVERSION_FACTOR);
	}
	
	public void set(double lon, double lat)
	{
		// Values are rounded to the nearest unit, negative ones included.
		mLon = (int)Math.round(lon*CONVERSION_FACTOR);
		mLat = (int)Math.round(lat*CONVERSION_FACTOR);
	}
	
	public Coords toCoords()
	{
		return new Coords((double)mLon/CONVERSION_FACTOR,(double)mLat/CONVERSION_FACTOR);
	}
	
	public void fromJSON(JSONArray jsonCoords) throws JSONException
	{
		// Reads raw scaled integers, not degrees.
		mLon = jsonCoords.getInt(0);
		mLat = jsonCoords.getInt(1);
	}
	
	public JSONArray toJSON() throws JSONException
	{
		JSONArray jsonCoords = new JSONArray();
		jsonCoords.put(0, mLon);
		jsonCoords.put(1, mLat);
		
		return jsonCoords;
	}
	
}
