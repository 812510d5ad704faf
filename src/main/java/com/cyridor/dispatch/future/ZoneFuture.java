package com.cyridor.dispatch.future;

import com.cyridor.devicetracker.datatypes.JSONAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneFuture implements JSONAble {
	public final static String JS_ID = "id";
	public final static String JS_JOBS = "js";
	
	// sorted by assignment time
	private List<FutureJob> mJobs;
	
	private int mZoneId;
	
	// time of the last modification
	public long mTimestamp;
	
	public static class FutureJob{
		long	mJobId;
		long	mAssignsWhen;
		int		mPassengers;
		
		public FutureJob(long job_id, long ts, int pas){
			mJobId=job_id;
			mAssignsWhen=ts;
			mPassengers=pas;
		}
		
		public FutureJob(JSONArray js) throws JSONException
		{
			fromJSONArray(js);
		}
		
		public void fromJSONArray(JSONArray js)  throws JSONException{
			mJobId=js.getLong(0); 
			mAssignsWhen=js.getLong(1)*1000; // it is in the json as seconds since the epoch
			mPassengers=js.getInt(2);
		}
		
		public JSONArray toJSONArray(){
			JSONArray js = new JSONArray();
			js.put(mJobId);
			js.put(mAssignsWhen/1000); // it is in the json as seconds since the epoch
			js.put(mPassengers);
			return js;
		}
	}
	
	ZoneFuture(Integer zone_id){
		mJobs = new ArrayList<FutureJob>();
		mZoneId=zone_id;
		mTimestamp=System.currentTimeMillis();
	}
	
	public ZoneFuture(JSONObject js) throws JSONException{
		mJobs = new ArrayList<FutureJob>();
		mTimestamp=System.currentTimeMillis();
		fromJSON(js);
	}
	
	/**
	 * Removes jobs that are assigned before curtime.
	 * 
	 * @param curtime
	 * @return true if things were pruned
	 */
	synchronized boolean prune(long curtime){
		boolean pruned=false;
		while(mJobs.size()>0 && mJobs.get(0).mAssignsWhen < curtime ){
			mJobs.remove(0);
			mTimestamp=System.currentTimeMillis();
			pruned=true;
		}
		return pruned;
	}
	
	public synchronized void setJob(FutureJob job){
		boolean is_inserted=false;
		int i;
		for( i=0; i<mJobs.size(); i++){
			FutureJob cjob = mJobs.get(i);
			if(!is_inserted && job.mAssignsWhen < cjob.mAssignsWhen){ // find the right spot where to insert this job
				 mJobs.add(i, job);
				 i++;
				 is_inserted=true;
			}
			
			if( job.mJobId == cjob.mJobId ){ // remove an older entry of the same job
				mJobs.remove(i);
				i--;
			}
			
		}

		if(!is_inserted) // not inserted yet, add it at the end
			mJobs.add(job);
	
		mTimestamp=System.currentTimeMillis();
	}
	
	/**
	 * Removes a job from the list. 
	 * 
	 * @param job_id
	 * @return true if the job was removed.
	 */
	public synchronized boolean removeJob(long job_id){
		for(int i = 0; i<mJobs.size(); i++){
			if( job_id == mJobs.get(i).mJobId ){
				mJobs.remove(i);
				mTimestamp=System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public synchronized void fromJSON(JSONObject js) throws JSONException {
		mZoneId = js.getInt(JS_ID);
		JSONArray jjobs = js.getJSONArray(JS_JOBS);
		for( int i=0; i<jjobs.length(); i++){
			mJobs.add(new FutureJob(jjobs.getJSONArray(i)));
		}
	}

	@Override
	public synchronized JSONObject toJSON() throws JSONException {
		JSONObject js = new JSONObject();
		js.put(JS_ID, mZoneId);
		JSONArray jsjobs = new JSONArray();
		for(FutureJob job : mJobs){
			jsjobs.put(job.toJSONArray());
		}
		js.put(JS_JOBS,jsjobs);
		return js;
	}
	
	public synchronized boolean isEmpty(){
		return mJobs.isEmpty();
	}
	
	public synchronized List<FutureJob> getFutureJobs(){
		return new ArrayList<FutureJob>(mJobs);
	}
	
	public int getZoneId() {
		return mZoneId;
	}
	
	public synchronized int getCountBetween(int pmin, int pmax){
		int count=0;
		
		if(pmin < 0)
			pmin=Integer.MIN_VALUE;
		
		if(pmax < 0)
			pmax=Integer.MAX_VALUE;
		
		for(FutureJob fj : mJobs ){
			if(pmin <= fj.mPassengers && fj.mPassengers <= pmax)
				count++;
		}
		return count;
	}
}
