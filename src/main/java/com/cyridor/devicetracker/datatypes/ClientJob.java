/*
 * Represents a client job on top of BaseJob, adding a Route, the JSON it was last read from,
 * optional shared-job data and a cached route start time. fromJSON fills the base fields first,
 * then replaces the route and shared data from the same object, and last computes mRouteStartTime
 * through getTime, so the route must already be set for that call. getTime and getDuration search
 * the route's extension nodes for this job's id in their ci and co id lists, falling back to the
 * scheduled time and the route's estimated duration.
 */
package com.cyridor.devicetracker.datatypes;

import com.cyridor.devicetracker.job.StopNode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientJob extends BaseJob
{
	public JSONObject jsonJob;
	public ShareExtra mSharedExtra = null;
	public Route mRoute = null;
	/** When the route picks this job up (see getTime), set by fromJSON. */
	public long mRouteStartTime;
	
	public ClientJob()
	{
		mRoute = new Route();
	}
	
	public ClientJob(ClientJob job)
	{
		super(job);
		// The copy shares the source's Route object rather than duplicating it.
		this.mRoute = job.mRoute;
	}
	
	public ClientJob(long hailId, int coid, int eta, Coords clientlocation)
	{
		mId = hailId;
		mCompanyId = coid;
		mScheduledWhen = 0;
		mCreated = System.currentTimeMillis();
		mState = new State();
		// A hailed job starts in state 2 with no scheduled time, a client named unknown and a
		// zero-distance route from the client's location.
		mState.mState = 2;
		mStateTimes = new StateTimes();
		
		mClient = new ClientInfo();
		mClient.mClientName="unknown";
		
		mExtra = new Extra();
		
		mRoute = new Route();

		mAccount = new Account();
		
		mRoute.mDistance= 0;
		mRoute.mEstDuration=eta;
		mRoute.mFrom = clientlocation;
		mRoute.mFromText = "hailed";
		mRoute.mToText = "unknown";
		
		mRoute.mRoutePoints = new ArrayList<Integer>();
	}
	
	public ClientJob(JSONObject job) throws JSONException
	{
		fromJSON(job);
	}
	
	public Route getRoute()
	{
		return mRoute;
	}
	
	public boolean isComplete()
	{	
		if (mRoute == null)
			return false;
		
		return super.isComplete();
	}
	
	@Override
	public void fromJSON(JSONObject job) throws JSONException
	{
		jsonJob = job;
		
		super.fromJSON(job);
		
		// Cleared first so a JSON without a route object leaves none, which then makes isComplete
		// return false.
		mRoute = null;
		
		JSONObject route = job.optJSONObject("route");
		if (route!=null)
			mRoute = new Route(route);
		
		if (mStateTimes==null)
			mStateTimes = new StateTimes();
		
		mSharedExtra = new ShareExtra(job);
		// Shared data is kept only when the JSON marks the job as shared.
		if (!mSharedExtra.isSharedJob)
			mSharedExtra = null;
		
		mRouteStartTime = getTime(mId);
	}
	
	/**
	 * A scheduled time of 0 means as soon as possible.
	 */
	public boolean isWhenSpecified()
	{
		return mScheduledWhen != 0;
	}
	
	@Override
	public JSONObject toJSON() throws JSONException
	{
		return super.toJSON();
	}
	
	public void update(ClientJob job)
	{
		super.update(job);
		
		// A null route in the incoming job keeps the current route instead of erasing it.
		this.mRoute = job.mRoute!=null?job.mRoute:this.mRoute;
		
		if (job.mSharedExtra!=null)
			this.mSharedExtra = job.mSharedExtra;
			
	}
	
	public static ClientJob createSkeleton(ClientJob job)
	{
		ClientJob skeleton = new ClientJob(job);
		
		// The skeleton keeps the base fields copied by the constructor but drops every nested
		// part, including the route the constructor shared.
		skeleton.mState = null;
		skeleton.mStateTimes = null;
		skeleton.mClient = null;
		skeleton.mExtra = null;
		skeleton.mRoute = null;
		skeleton.mSharedExtra = null;
		
		return skeleton;
	}
	
	public static ClientJob createDefault()
	{
		ClientJob job = new ClientJob();
		
		job.mClient = new ClientInfo();
		job.mExtra = new Extra();
		job.mAccount = new Account();
		
		return job;
	}
	
	/**
	 * When several nodes list the id in ci, the last one found wins; with no match, or no route
	 * nodes, the scheduled time is returned.
	 */
	public long getTime(Long jobId)
	{
		long time = this.mScheduledWhen;
		
		if (mRoute != null && mRoute.mExt != null && mRoute.mExt.nodes != null)
			for (StopNode node : mRoute.mExt.nodes)
			{
				if (node.ci != null)
				{
					for (Long id : node.ci)
					{
						if (id.equals(jobId))
						{
							time = node.time;
						}
					}
				}
			}
		
		return time;
	}
	
	public long getDuration(Long jobId)
	{
		long dur = this.mRoute != null ? this.mRoute.mEstDuration : 0; 
		
		if (mRoute != null && mRoute.mExt != null && mRoute.mExt.nodes != null)
		{
			Long ci = 0L;
			Long co = 0L;
			
			for (StopNode node : mRoute.mExt.nodes)
			{
				if (node.ci != null && node.co != null)
				{
					for (Long id : node.ci)
					{
						if (id.equals(jobId))
						{
							ci = node.time;
						}
					}
					
					for (Long id : node.co)
					{
						if (id.equals(jobId))
						{
							co = node.time;
						}
					}
					
					// ci and co carry over from node to node, and only nodes with both lists
					// non-null are checked, so the search ends at the first such node where the co
					// time exceeds the ci time; e.g. the id in ci at time 100 and in co at a later
					// node at 400 returns 300.
					if (co > ci)
					{
						dur = co-ci;
						
						return dur;
					}
				}
			}
		}
		
		return dur;
	}
}
