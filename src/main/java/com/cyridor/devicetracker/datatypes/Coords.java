/*
 * Stores a point as longitude and latitude doubles, with simple vector arithmetic and a JSON form
 * holding lat and lon keys. A point at exactly 0,0 counts as invalid: isValid tests for it, and
 * invalidate, the copy constructor given null and a failed fromJSON all produce it.
 */
package com.cyridor.devicetracker.datatypes;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Coords
{
	public double lat,lon;

	/**
	 * Longitude comes first in the parameter list, unlike the JSON key order.
	 */
	public Coords(double glon, double glat)
	{
		lon = glon;
		lat = glat;
	}
	public Coords()
	{
		lon = 0.0;
		lat = 0.0;
	}
	
	public Coords(Coords point)
	{
		if (point!=null)
		{
			lon = point.lon;
			lat = point.lat;			
		}
		else
		{
			lon = 0.0;
			lat = 0.0;
		}
	}
	
	public Coords(JSONObject obj)
	{
		fromJSON(obj);
	}
	
	/* Basic vector arithmetic */
	public Coords add(Coords other)
	{
		return new Coords(lon+other.lon,lat+other.lat);
	}
	
	public Coords sub(Coords other)
	{
		return new Coords(lon-other.lon,lat-other.lat);
	}

	/**
	 * Exact double comparison, with no tolerance.
	 */
	public boolean equalTo(Coords other)
	{
		return (lon == other.lon) && (lat == other.lat);
	}

	public double lengthSq()
	{
		return lon*lon+lat*lat;
	}
	
	public boolean isValid()
	{
		return (lon!=0.0) || (lat!=0.0);
	}
	
	public void invalidate()
	{
		lat = 0.0;
		lon = 0.0;
	}
	
	/* Functions to handle JSON conversion */
	public void fromJSON(JSONObject obj)
	{
		// A null object or a missing or non-numeric key resets both values to 0.0, so a half-read
		// point, such as lat read but lon missing, is never kept.
		try
		{
			if (obj!=null)
			{
				lat = obj.getDouble("lat");
				lon = obj.getDouble("lon");
				return;
			}
		}
		catch (JSONException e)
		{ }
		lat = 0.0;
		lon = 0.0;
	}
	

	public JSONObject toJSON()
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("lat",lat);
			obj.put("lon", lon);

		}
		catch (JSONException e)
		{
			Logger.getLogger(Coords.class.getName()).log(Level.SEVERE, "JSONException: "+e.toString());
		}
		return obj;
	}
}
