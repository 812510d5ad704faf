/*
 * Keeps one vehicle's ordered list of entries for its current shift and converts it to and from
 * compact JSON. Entries are ListEntry values told apart by mType, 1 for jobs and 2 for away
 * entries, which removeJob and removeAway check before casting; fromJSON rebuilds the list through
 * ListEntry.createFromJSON.
 */
package com.cyridor.devicetracker.datatypes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobList
{
	public int mCompanyId = 0;
	public int mVehicleId = 0;
	public DriverShift mCurrentShift = new DriverShift();
	public ArrayList<ListEntry> mList = new ArrayList<ListEntry>();

	protected JobList()
	{
	}
	
	public JobList(int companyId, int vehicleId,DriverShift shift)
	{
		mCompanyId = companyId;
		mVehicleId = vehicleId;
		mCurrentShift = shift;
		if (mCurrentShift == null)
			mCurrentShift = new DriverShift();
	}
	
	/**
	 * The clone copies the shift but shares the entry objects, so changing an entry affects both
	 * lists.
	 */
	public JobList clone()
	{
		JobList nlist = new JobList();
		
		nlist.mCompanyId = mCompanyId;
		nlist.mVehicleId = mVehicleId;
		nlist.mCurrentShift = mCurrentShift.clone();
		for (ListEntry e : mList)
		{
			nlist.mList.add(e);
		}
		return nlist;
		
	}
	public void removeJob(long jobId)
	{
		for (int i = 0; i< mList.size(); i++)
		{
			ListEntry e = mList.get(i);
			// type 1: job entry
			if (e.mType == 1)
			{
				JobEntry je = (JobEntry)e;
				if (je.mJobId == jobId)
				{
					// Only the first matching entry is removed; breaking out also avoids skipping
					// the element that moves into index i.
					mList.remove(i);
					break;
				}
				
			}
		}
	}
	
	public void removeAway(int id)
	{
		for (int i = 0; i< mList.size(); i++)
		{
			ListEntry e = mList.get(i);
			// type 2: away entry
			if (e.mType == 2)
			{
				AwayEntry ae = (AwayEntry)e;
				if (ae.mId == id)
				{
					mList.remove(i);
					break;
				}
			}
		}
	}
	
	public JSONObject toJSON() throws JSONException
	{
		JSONObject obj = new JSONObject();
		
		JSONArray e = new JSONArray();
		
		for (ListEntry le : mList)
		{
			e.put(le.toJSON());
		}
		
		// The company id is not written; shift times are held in milliseconds but written as whole
		// seconds, e.g. 1500 ms becomes 1, so sub-second parts are lost on a round trip.
		obj.put("vid", mVehicleId);
		obj.put("ss", mCurrentShift.mStart/1000);
		obj.put("sf", mCurrentShift.mFinish/1000);
		obj.put("sd", mCurrentShift.mDriver);
		
		obj.put("e", e);
		
		return obj;
	}
	
	public void fromJSON(JSONObject obj) throws JSONException
	{
		// The company id keeps its current value, and all of vid, ss, sf, sd and e are required.
		mVehicleId = obj.getInt("vid");
		
		mCurrentShift.mStart = obj.getLong("ss") * 1000L;
		mCurrentShift.mFinish = obj.getLong("sf") * 1000L;
		mCurrentShift.mDriver = obj.getLong("sd");
		
		JSONArray e = obj.getJSONArray("e");

		// Cleared before refilling so entries from an earlier state are not kept alongside the new
		// ones.
		mList.clear();		
		for (int i = 0 ; i< e.length(); i++)
		{
			mList.add(ListEntry.createFromJSON(e.getJSONArray(i)));
		}
	}
	
}
