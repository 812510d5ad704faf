/*
 * Client-side wrapper for the booking endpoints: jobs, offers, cancellations, routes, ratings,
 * drivers, vehicles and shared-job verification. Each method packs its arguments into a JSONObject
 * under the server's short key names. It hands that object to the inherited doGet or doPost
 * together with a JSONBookerInterface.Method name, the caller's listener and an opaque payload,
 * and getServiceURL supplies the base URL. The methods return nothing themselves. Where a try
 * block wraps the build, a JSONException is printed (some methods also send it to BugSenseHandler)
 * and nothing is sent. queryExistingJobs is the exception, because it posts after its catch.
 */
package com.cyridor.services;

import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.JobRating;
import com.cyridor.devicetracker.datatypes.Route;
import com.cyridor.devicetracker.protocol.json.JSONBookerInterface;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONTCService;
import com.cyridor.web.NetErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookerService extends JSONTCService implements JSONBookerInterface {
	/**
	 * Built once from ServiceSetup.SERVER_URL when the class initializes, and returned by
	 * getServiceURL as the base for every request.
	 */
	static final String SERVICE_URL = ServiceSetup.SERVER_URL + "/TaxiServer/booker";

	public BookerService(NetErrorHandler errorHandler) {
		super(errorHandler);

	}

	/**
	 * Sends one "co" array with an object per map entry, so {5=[1, 2]} becomes
	 * {"co":[{"cid":5,"vids":[1,2]}]}. Entries follow HashMap iteration order, an empty map sends
	 * an empty array, and no payload is passed on.
	 */
	public void getAssignedVehicleInfos(HashMap<Integer, ArrayList<Integer> > cidvidsMap,JSONResponseListener responseListener){
		
		try {
			
			JSONArray companies = new JSONArray();
			for (Map.Entry<Integer, ArrayList<Integer>> entry : cidvidsMap.entrySet()) {
				
				JSONObject o = new JSONObject();
				JSONArray vids = new JSONArray();
				o.put("cid", entry.getKey());
				o.put("vids", vids);
				for(Integer i: entry.getValue()){
					vids.put(i);
				}
				
				companies.put(o);
			}

			JSONObject params = new JSONObject();

			params.put("co", companies);

			this.doGet(JSONBookerInterface.Method.GET_ASSIGNEDVEHICLEINFOS.name, params, responseListener, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getJobVehicle(long jobId, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("jobid", jobId);
			this.doGet(JSONBookerInterface.Method.GET_JOBVEHICLE.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getOpenJobs(long timestamp, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("ts", timestamp);
			this.doGet(JSONBookerInterface.Method.GET_OPENJOBS.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * No keys are put, so no JSONException can arise and the call needs no try block.
	 */
	@Override
	public void getOpenJobTimes(JSONResponseListener responseListener, Object payload) {
		JSONObject params = new JSONObject();
			this.doGet(JSONBookerInterface.Method.GET_OPENJOBTIMES.name, params, responseListener, payload);

	}

	/**
	 * Optional keys are left out when they add nothing: "ajib" is sent only for a non-zero adjid,
	 * and "ajts" only when adjts differs from time. With adjid 0, adjts 100 and time 100 the
	 * request is just {"ts":100}.
	 */
	@Override
	public void getPendingJob(long adjid, long adjts, long time, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			if(adjid!=0){
				params.put("ajib", adjid);
			}
			if(adjts!=time){
				params.put("ajts", adjts);
			}
			params.put("ts", time);
			this.doGet(JSONBookerInterface.Method.GET_PENDINGJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void postAddJob(JSONObject job, JSONObject paymentinfo, JSONObject sts, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("job", job);
			params.put("sts", sts);
			// putOpt adds "payment" only when paymentinfo is non-null.
			params.putOpt("payment", paymentinfo);
			this.doPost(JSONBookerInterface.Method.POST_ADDJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts under the same POST_ADDJOB name as the shorter overload and adds "share_criteria" and
	 * "notify"; only "payment" is optional here.
	 */
	@Override
	public void postAddJob(JSONObject job, JSONObject share_criteria, JSONObject paymentinfo, JSONObject notify, JSONObject sts, JSONResponseListener responseListener, Object payload) {
		
		try {
			JSONObject params = new JSONObject();
			params.put("job", job);
			params.put("sts", sts);
			params.putOpt("payment", paymentinfo);
			params.put("share_criteria", share_criteria); 
			params.put("notify", notify);
			
			this.doPost(Method.POST_ADDJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * shared_job_id is put as a boxed Long, and as in postAddJob only "payment" is skipped when
	 * null.
	 */
	@Override
	public void postJoinJob(Long shared_job_ID, JSONObject job, JSONObject payment, JSONObject notify, JSONObject sts, JSONResponseListener responseListener, Object payload) {
		
		try {
			JSONObject params = new JSONObject();
			params.put("shared_job_id", shared_job_ID);
			params.put("job", job);
			params.put("sts", sts);
			params.put("notify", notify);
			params.putOpt("payment", payment);
			this.doPost(Method.POST_JOINJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The job is keyed "jid" here, a third name besides the "jobid" and "job_id" used elsewhere in
	 * this class.
	 */
	@Override
	public void postCancelJob(long jobId, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("jid", jobId);

			this.doPost(JSONBookerInterface.Method.POST_CANCELJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void postCancelOffer(int offerid, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("offerid", offerid);

			this.doPost(JSONBookerInterface.Method.POST_CANCELOFFER.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * An offerid of 0 and a null job are left out of the request. cid, vid and sts are always
	 * sent, and the job is turned into JSON through its own toJSON.
	 */
	@Override
	public void postOfferJob(int offerid, ClientJob job, int cid, int vid, JSONObject sts, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();

			if (offerid != 0) {
				params.put("offerid", offerid);
			}
			if (job != null) {
				params.put("job", job.toJSON());
			}

			params.put("cid", cid);
			params.put("vid", vid);
			params.put("sts", sts);

			this.doPost(JSONBookerInterface.Method.POST_OFFERJOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * route must be non-null, because its toJSON is called before anything is sent.
	 */
	@Override
	public void postUpdateRoute(long id, Route route, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("id", id);
			params.put("route", route.toJSON());

			this.doPost(JSONBookerInterface.Method.POST_UPDATEROUTE.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getServiceURL() {
		return SERVICE_URL;
	}

	@Override
	public void getShareExtra() {
		
	}

	@Override
	public void getClosedJobs(JSONResponseListener responseListener, Object payload) {
		JSONObject params = new JSONObject();
		this.doGet(JSONBookerInterface.Method.GET_CLOSEDJOBS.name, params, responseListener, payload);

	}

	/**
	 * Wraps the three values in a JobRating and serializes it with JSONMapper under "job_rating".
	 * A JSONException here is also reported through BugSenseHandler, and the post is skipped.
	 */
	@Override
	public void postSetJobRating(long job_id, int rating, String comment, JSONResponseListener responseListener, Object payload) {
		
		JobRating job_rating = new JobRating();
		job_rating.job_id = job_id;
		job_rating.rating = rating;
		job_rating.comment = comment;
		
		try {
			JSONObject params = new JSONObject();
			params.put("job_rating", JSONMapper.toJSON(job_rating));
			this.doPost(Method.POST_SETJOBRATING.name, params, responseListener, payload);
			
		} catch (JSONException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
			
		}
	}

	/**
	 * This method and getDriver key the job as "job_id", unlike getJobVehicle and
	 * getVerifiedSharedJobs ("jobid") and getJob ("id").
	 */
	@Override
	public void getJobRating(long job_id, JSONResponseListener responseListener, Object payload) {

		try {
			JSONObject params = new JSONObject();
			params.put("job_id", job_id);

			this.doGet(Method.GET_JOBRATING.name, params, responseListener, payload );
		} catch (JSONException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
			
		}
		
	}
	
	@Override
	public void getDriver(long job_id, JSONResponseListener responseListener, Object payload) {

		try {
			JSONObject params = new JSONObject();
			params.put("job_id", job_id);
			this.doGet(Method.GET_JOB_DRIVER.name, params, responseListener, payload );
		} catch (JSONException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		
	}
	
	@Override
	public void getDriverAvatar(int id, JSONResponseListener responseListener, Object payload) {

		try {
			JSONObject params = new JSONObject();
			params.put("driver_id", id);
			this.doGet(Method.GET_DRIVER_AVATAR.name, params, responseListener, payload );
		} catch (JSONException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		
	}
	
	/**
	 * "cid" comes from CyriDorAppSettings.brandedCompanyId, read at call time. doPost sits outside
	 * the try, so if building fails the request is still posted with whatever keys were put so
	 * far.
	 */
	@Override
	public void queryExistingJobs(JSONObject sts, JSONObject job, JSONResponseListener responseListener, Object payload) {
		
		Log.d("ProviderManager", "Method: queryProviders");
		JSONObject reqJSON = new JSONObject();
		
		try {
			reqJSON.put("cid", CyriDorAppSettings.brandedCompanyId);
			reqJSON.put("job", job);
			reqJSON.put("sts", sts);
		} catch (JSONException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		
		doPost(JSONBookerInterface.Method.POST_QUERYEXISITNGJOBS.name, reqJSON, responseListener, payload);

	}

	/**
	 * This and the next two methods send the caller's params object as it is, so the caller
	 * decides its keys and contents.
	 */
	@Override
	public void getVerifySharedJob(JSONObject params, JSONResponseListener responseListener, Object payload) {
		
		this.doGet(JSONBookerInterface.Method.GET_VERIFY_SHARED_JOB.name, params, responseListener, payload);

	}

	@Override
	public void postVerifySharedJob(JSONObject params, JSONResponseListener responseListener,  Object payload) {
		this.doPost(JSONBookerInterface.Method.POST_VERIFICATIONRESPONSE.name, params, responseListener, payload);
	}

	@Override
	public void getPassangerAvatars(JSONObject params, JSONResponseListener responseListener,  Object payload) {
		this.doGet(JSONBookerInterface.Method.GET_PASSENGER_AVATARS.name, params, responseListener, payload);
	}

	@Override
	public void getJob(long job_id, JSONResponseListener responseListener,  Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("id", job_id);
			this.doGet(JSONBookerInterface.Method.GET_JOB.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses GET_VERIFY_SHARED_JOBS, which is separate from the singular GET_VERIFY_SHARED_JOB used
	 * by getVerifySharedJob, and names the reference job "jobid".
	 */
	@Override
	public void getVerifiedSharedJobs(long ref_job_id, JSONResponseListener responseListener, Object payload) {
		try {
			JSONObject params = new JSONObject();
			params.put("jobid", ref_job_id);
			this.doGet(JSONBookerInterface.Method.GET_VERIFY_SHARED_JOBS.name, params, responseListener, payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



}
