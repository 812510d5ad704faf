/*
 * Turns a timetable's JSON into lookup maps and picks the day schedule for a date. fromJSON builds
 * the id-to-table map first, then maps weekdays to those tables and special dates to table ids.
 * getDayTable lets a special date override the weekday table, but only within the mStart to mEnd
 * range.
 */
package com.cyridor.devicetracker.bus;

import com.cyridor.devicetracker.TTDate;
import com.cyridor.devicetracker.TimeUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	Responsible for operations of schedules for clients
 */
public class ClientBusTimetable extends BaseBusTimetable
{
	/**
	 * Keyed by weekday number, 1 for Monday to 7 for Sunday, as TimeUtil.getDayOfWeek gives it.
	 */
	private HashMap<Integer, ClientBusTimetable$DayTable> mDayToTableMap = new HashMap<Integer, ClientBusTimetable$DayTable>();
	/**
	 * Holds only the table id, which is resolved at lookup, so a special date whose id has no
	 * table gives null rather than the weekday table.
	 */
	private HashMap<Integer, Integer> mSpecialDayToId = new HashMap<Integer, Integer>();
	private HashMap<Integer, ClientBusTimetable$DayTable> mIdToTableMap = new HashMap<Integer, ClientBusTimetable$DayTable>();
	public int mVehicleId = 0;
	public ClientBusTimetable$LineCaps mLineCaps = new ClientBusTimetable$LineCaps();
	
	
	public ClientBusTimetable$DayTable getDayTableById(int id)
	{
		return mIdToTableMap.get(id);
	}
	
	/** Get day table based on given datetime (dow, date) */
	public ClientBusTimetable$DayTable getDayTable(TTDate dt)
	{
		// The range is inclusive at both ends; outside it the result is null even if a special
		// entry exists for the date.
		if (mStart <= dt.mDate && dt.mDate <= mEnd)
		{
			Integer special_id = mSpecialDayToId.get(dt.mDate);
			if (special_id == null) return mDayToTableMap.get(dt.mDayOfWeek);
			return mIdToTableMap.get(special_id);
		}
			
		return null;
	}

	@Override
	public void fromJSON(JSONObject json) throws JSONException
	{
	    // Fetch common fields
	    super.fromJSON(json);

	    // super reads the common fields from the outer object; everything below comes from the
	    // nested data object.
	    json = json.getJSONObject("data");

		mIdToTableMap.clear();
		JSONArray daytables = json.getJSONArray("daytables");
		for (int i = 0; i < daytables.length(); i++)
		{
			ClientBusTimetable$DayTable d = new ClientBusTimetable$DayTable(this, daytables.getJSONObject(i));
			// A repeated id replaces the earlier table.
			mIdToTableMap.put(d.mId, d);
		}


		mDayToTableMap.clear();
		{
			JSONObject daymap = json.getJSONObject("daymap");
			for (String name: TimeUtil.sShortWeekdays)
			{
				// A weekday missing from daymap is looked up as -1; when an id has no table, that
				// day stays unmapped and getDayTable returns null for it.
				int daytable_id = daymap.optInt(name, -1);
				ClientBusTimetable$DayTable dt = mIdToTableMap.get(daytable_id);
				if (dt != null)
				{
					mDayToTableMap.put(TimeUtil.getDayOfWeek(name), dt);
				}
			}
		}

		mSpecialDayToId.clear();
		JSONArray special = json.optJSONArray("special");
		if (special != null)
		{
			for (int i = 0; i < special.length(); i++)
			{
				JSONObject jo = special.getJSONObject(i);
				int date = jo.getInt("date");
				int daytable_id = jo.getInt("dtid");
				mSpecialDayToId.put(date, daytable_id);
			}
		}
		
		mVehicleId = json.optInt("vid");
		// A fresh caps object each parse keeps caps from an earlier parse from lasting when caps
		// is absent; vid likewise falls back to 0.
		mLineCaps = new ClientBusTimetable$LineCaps();
		{
			JSONObject caps = json.optJSONObject("caps");
			if (caps != null)
			{
				mLineCaps.fromJSON(caps);
			}
		}
	}

	@Override
	public JSONObject toJSON() throws JSONException
	{
		return super.toJSON();
	}
}
