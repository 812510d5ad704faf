/*
 * Sends booking requests through a BookerService and routes each reply back to the caller: offers,
 * bookings, joins of shared jobs, cancellations, route updates, ratings, driver info and avatars,
 * shared-job verification and existing-job queries. Most request methods send only while the
 * session is open, passing this object as the response listener and the caller's handler as the
 * tag. handleSuccess and handleFailure switch on the method name, update local state (the
 * MyJobsTracker, the pending offer id, the existing-job lists) and then cast the tag to the
 * matching handler interface. Two request-state fields allow only one offer and one booking or
 * join in flight at a time. Existing-job replies rebuild mJobs and mRidebackJobs and are pushed to
 * registered Listeners rather than to a handler.
 */
package com.cyridor.app.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.client.ClientAvatarResponse;
import com.cyridor.common.data.rideback.RidebackJob;
import com.cyridor.common.data.rideshare.RideShareAlternative;
import com.cyridor.common.data.rideshare.RideShareJoinRequest;
import com.cyridor.datatypes.ExistingJobsQuery;
import com.cyridor.datatypes.ridepoint.RidePoint;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.devicetracker.datatypes.JobRating;
import com.cyridor.devicetracker.datatypes.PubDriverInfo;
import com.cyridor.devicetracker.datatypes.RideShareTicket;
import com.cyridor.devicetracker.datatypes.Route;
import com.cyridor.devicetracker.protocol.json.JSONBookerInterface;
import com.cyridor.geo.LocationTracker;
import com.cyridor.services.BookerService;
import com.cyridor.web.HTTPManager;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.NetErrorHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookerManager implements JSONResponseListener {

    private CyriDorAppBase mApp;
    ClientSessionManager mSessionManager;
    BookerService mBookerService;

    MyJobsTracker mMyJobsTracker;

    PendingTracker mPendingJobTracker;

    /**
     * Values for mOfferRequestState and mBookingRequestState. NONE lets a new request be sent;
     * SUBMITTING blocks it until a success or failure reply for that method resets the field.
     */
    public static int REQUEST_STATE_NONE = 0;
    public static int REQUEST_STATE_SUBMITTING = 1;

    ExistingJobsQuery mLastQuery;

    /**
     * Gates offerJob. It is set to SUBMITTING after the post and reset only by a POST_OFFERJOB
     * reply, so until that reply arrives every further offerJob call is silently ignored.
     */
    int mOfferRequestState = REQUEST_STATE_NONE;
    /**
     * Shared by both book overloads and joinJob, so a pending join also blocks a booking and the
     * other way round. It is reset by a POST_ADDJOB or POST_JOINJOB reply.
     */
    int mBookingRequestState = REQUEST_STATE_NONE;

    /**
     * Rebuilt from scratch by setJobsFromJSONResponse. Listeners receive this same list object, so
     * its contents change on the next query reply.
     */
    public List<RidebackJob> mRidebackJobs = new ArrayList<RidebackJob>();
    /**
     * Each entry pairs a shared job with its alternative. getExistingJob and
     * getAlternativeForExistingJob search this list.
     */
    public List<BookerManager.SharedJob> mJobs = new ArrayList<BookerManager.SharedJob>();

    public List<ClientJob> mJobUpdates = new ArrayList<ClientJob>();


    public HashMap<Long, ClientJob> mJobVerifys = new HashMap<Long, ClientJob>();

    /**
     * Reports only the offer state; a booking or join in flight does not make this true.
     */
    public boolean isSubmitting() {
        return mOfferRequestState == REQUEST_STATE_SUBMITTING;
    }

    LocationTracker mLocationTracker;

    /**
     * Registration order is the notification order. addExistingJobListener keeps duplicates out.
     */
    private List<BookerManager.Listener> mExistingJobsListeners = new ArrayList<BookerManager.Listener>();

    /**
     * The one BookerService built here is shared with both trackers. PendingTracker also receives
     * the MyJobsTracker, so that tracker must be built first. The location tracker is read by
     * getJSONStats on every offer, booking, join and query.
     */
    public BookerManager(CyriDorAppBase app, ClientSessionManager sessionManager, NetErrorHandler netErrorHandler, LiveManager liveManager,LocationTracker locationtracker) {
        mApp = app;
        mSessionManager = sessionManager;
        mBookerService = new BookerService(netErrorHandler);
        mMyJobsTracker = new MyJobsTracker(mSessionManager, mBookerService, netErrorHandler);


        mPendingJobTracker = new PendingTracker(mSessionManager, mBookerService, mMyJobsTracker, liveManager);
        mLocationTracker=locationtracker;
    }

    @Override
    public void handleSuccess(String method, Object tag, JSONObject data) {

        switch(JSONBookerInterface.Method.getFromName(method)) {
            case POST_OFFERJOB:
                try {
                    // The state is reset before parsing, so a reply with no "offerid" still
                    // unlocks offerJob. In that case the handler gets no success callback.
                    mOfferRequestState = REQUEST_STATE_NONE;
                    int offerId = data.getInt("offerid");
                    // The offer id is stored in the pending tracker's offer tracker before the
                    // handler is told, so the handler can read it there.
                    mPendingJobTracker.getOfferTracker().setOfferId(offerId);
                    // A BookerResponseHandler tag, as sent by the second offerJob overload, gets
                    // no callback on success.
                    if (tag != null && tag instanceof BookerManager.OfferResponseHandler) {
                        ((BookerManager.OfferResponseHandler) tag).onOfferSuccess(offerId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_CANCELJOB:
                try {
                    ClientJob updatedJob = new ClientJob(data.getJSONObject("job"));
                    // optLong gives 0 when the reply has no "ts" key.
                    long ts = data.optLong("ts", 0);
                    // A cancelled job is passed as not subscribed with time offset 0, whatever its
                    // "tzo" holds.
                    mMyJobsTracker.updateJob(updatedJob, false, 0, ts, true);

                    if (tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                        ((BookerManager.BookerResponseHandler) tag).onCancelSuccess(updatedJob.mId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_JOINJOB:
                // aujob stays null if "job" cannot be read. The handler is still called with
                // onJoinJobSuccess in that case.
                ClientJob aujob=null;
                try {
                    // The booking gate is reset first, so it is unlocked even when the job part
                    // fails to parse.
                    mBookingRequestState = REQUEST_STATE_NONE;
                    JSONObject jbo = data.getJSONObject("job");
                    if(jbo!=null)
                    {
                        aujob=new ClientJob(jbo);

                        // "tzo" being present marks the job as subscribed, and optInt gives 0 when
                        // it is absent. So {"tzo":60} gives subscribed true with offset 60, and no
                        // key gives false with offset 0.
                        boolean isSubscribed = jbo.has("tzo");
                        int tzo = jbo.optInt("tzo");
                        
                        long ts = data.optLong("ts", 0);
                        mMyJobsTracker.updateJob(aujob, isSubscribed, tzo, ts, true);
                    }
                } catch (JSONException e) {

                }
                // The ticket is parsed in its own try, so a bad job part does not stop it. Each of
                // the two values ends up null on its own failure.
                RideShareTicket aushareticket=null;
                try{
                    JSONObject ruby=data.getJSONObject("rideshare_ticket");
                    RideShareTicket ticket=JSONMapper.fromJSON(ruby, RideShareTicket.class);
                    aushareticket=ticket;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                ((BookerManager.BookerResponseHandler)

                        tag

                ).onJoinJobSuccess(aushareticket,aujob);
                break;
            case POST_ADDJOB:
                ClientJob updatedJob=null;
                try {
                    // Reset before parsing, as in the join branch, so a malformed reply still
                    // unlocks book and joinJob.
                    mBookingRequestState = REQUEST_STATE_NONE;
                    JSONObject j = data.getJSONObject("job");
                    updatedJob = new ClientJob(j);
                    boolean isSubscribed = j.has("tzo");
                    int tzo = j.optInt("tzo");
                    
                    long ts = data.optLong("ts", 0);
                    mMyJobsTracker.updateJob(updatedJob, isSubscribed, tzo, ts, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RideShareTicket shareTicket=null;
                try{
                    JSONObject ruby=data.getJSONObject("rideshare_ticket");
                    RideShareTicket ticket=JSONMapper.fromJSON(ruby, RideShareTicket.class);
                    shareTicket=ticket;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }


                // If the job did not parse, the handler hears nothing at all: no success and no
                // failure.
                if (updatedJob != null && tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                    ((BookerManager.BookerResponseHandler) tag).onBookingSuccess(updatedJob.mId);
                }
                break;
            case POST_SETJOBRATING:
                // job_id falls back to 0 when the reply lacks it.
                if (tag != null && tag instanceof BookerManager.RatingResponseHandler) {
                    ((BookerManager.RatingResponseHandler) tag).onSetRatingSuccess(data.optLong("job_id", 0));
                }
                break;
            case GET_JOBRATING:
                // Left null if "job_rating" is missing or cannot be mapped. onGetRatingSuccess is
                // still called with that null.
                JobRating jobRating=null;
                try{
                    JSONObject jR=data.getJSONObject("job_rating");
                    JobRating mJR=JSONMapper.fromJSON(jR, JobRating.class);
                    jobRating=mJR;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (tag != null && tag instanceof BookerManager.RatingResponseHandler) {
                    ((BookerManager.RatingResponseHandler) tag).onGetRatingSuccess(jobRating);
                }
                break;
            // On success the updated job goes to MyJobsTracker as not subscribed with offset 0. A
            // parse failure is reported as onRouteUpdateSuccess(-1), not onRouteUpdateFail, so
            // handlers can tell that case apart only by the -1 id.
            case POST_UPDATEROUTE:
                try {
                    ClientJob j = new ClientJob(data.getJSONObject("job"));
                    long ts = data.optLong("ts", 0);
                    mMyJobsTracker.updateJob(j, false, 0, ts, true);

                    if (tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                        ((BookerManager.BookerResponseHandler) tag).onRouteUpdateSuccess(j.mId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (tag instanceof BookerManager.BookerResponseHandler) {
                        ((BookerManager.BookerResponseHandler)tag).onRouteUpdateSuccess(-1);
                    }
                }
                break;
            case GET_JOB_DRIVER:
                Log.d("TEST","Got driver info "+data);
                try {
                    // If "driver" is missing, the handler gets no callback at all for this
                    // request.
                    JSONObject d = data.getJSONObject("driver");
                    if (tag != null && tag instanceof BookerManager.DriverResponseHandler) {
                        ((BookerManager.DriverResponseHandler) tag).onGetDriverSuccess(new PubDriverInfo(d));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_DRIVER_AVATAR:
                Log.d("TEST","Got driver avatar "+data);
                // Left null if "avatar" is missing, and onGetDriverAvatarSuccess is still called
                // with that null.
                String avatarurl=null;
                try {
                    avatarurl = data.getString("avatar");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (tag != null && tag instanceof BookerManager.DriverResponseHandler) {
                    ((BookerManager.DriverResponseHandler) tag).onGetDriverAvatarSuccess(avatarurl);
                }
                break;
            case POST_QUERYEXISITNGJOBS:
                // The reply goes to the existing-job lists and Listeners; the handler tag given to
                // getExistingJobs is not called.
                setJobsFromJSONResponse(data);
                break;
            case GET_PASSENGER_AVATARS:
                // The tag is cast without a type check, and handlePassengerAvatarsResponse reports
                // through it.
                handlePassengerAvatarsResponse(data,(BookerManager.BookerAvatarResponseHandler)tag);
                break;
            case GET_VERIFY_SHARED_JOB:
                // The success callback sits inside the try, so an exception thrown by
                // onGetVerifyJobSuccess itself is also caught. That case reaches the handler as
                // onGetVerifyJobFail(0), the same code used when parsing fails.
                RideShareJoinRequest joinRequest=null;
                try{
                    JSONObject jsonObject=data.getJSONObject("join_request");
                    RideShareJoinRequest mJoin=JSONMapper.fromJSON(jsonObject, RideShareJoinRequest.class);
                    joinRequest=mJoin;
                    ((BookerManager.BookerVerifySharedJobResponseHandler)tag).onGetVerifyJobSuccess(joinRequest);
                }
                catch(Exception joinrequestError)
                {
                    Log.d("Cyridor", "Error BookerManager failed to parse GetVerifySharedJob response"+joinrequestError);
                    joinrequestError.printStackTrace();
                    ((BookerManager.BookerVerifySharedJobResponseHandler)tag).onGetVerifyJobFail(0);
                    break;
                }

                break;
            case POST_VERIFICATIONRESPONSE:
                // Only the reply body is logged; no field of it is read before the handler is
                // told.
                Log.d("Cyridor", "verifyJob response data "+data);
                ((BookerManager.BookerVerifySharedJobResponseHandler)tag).onVerifyJobSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public int handleFailure(String method, Object tag, int errorCode) {
        switch(JSONBookerInterface.Method.getFromName(method)) {
            case POST_UPDATEROUTE:
                if (tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                    ((BookerManager.BookerResponseHandler) tag).onRouteUpdateFail(errorCode);
                }
                break;
            case POST_OFFERJOB:
                // The offer gate is reset for either tag type. An OfferResponseHandler gets
                // onOfferFailed, while a BookerResponseHandler from the other offerJob overload
                // gets onBookingFail.
                mOfferRequestState = REQUEST_STATE_NONE;
                if (tag != null && tag instanceof BookerManager.OfferResponseHandler) {
                    ((BookerManager.OfferResponseHandler) tag).onOfferFailed(errorCode);
                } else if (tag instanceof BookerManager.BookerResponseHandler) {
                    ((BookerManager.BookerResponseHandler) tag).onBookingFail(errorCode);
                }
                break;
            case POST_CANCELJOB:
                if (tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                    ((BookerManager.BookerResponseHandler) tag).onCancelFail(errorCode);
                }
                break;
            // Join and add share the booking gate and the failure callback, so a handler cannot
            // tell from the code alone which request failed.
            case POST_JOINJOB:
            case POST_ADDJOB:
                mBookingRequestState = REQUEST_STATE_NONE;
                if (tag != null && tag instanceof BookerManager.BookerResponseHandler) {
                    ((BookerManager.BookerResponseHandler) tag).onBookingFail(errorCode);
                }
                break;
            case POST_SETJOBRATING:
                if (tag != null && tag instanceof BookerManager.RatingResponseHandler) {
                    ((BookerManager.RatingResponseHandler) tag).onSetRatingFail(errorCode);
                }
                break;
            case GET_JOBRATING:
                if (tag != null && tag instanceof BookerManager.RatingResponseHandler) {
                    ((BookerManager.RatingResponseHandler) tag).onGetRatingFail(errorCode);
                }
                break;
            case GET_JOB_DRIVER:
                if (tag != null && tag instanceof BookerManager.DriverResponseHandler) {
                    Log.d("TEST","Failed to get driver data "+errorCode);
                    ((BookerManager.DriverResponseHandler) tag).onGetDriverFail(errorCode);
                }
                break;
            // An avatar failure goes through onGetDriverFail, the same callback as a driver-info
            // failure. The getDriverAvatar callback wrapper turns it into onResult(code, null).
            case GET_DRIVER_AVATAR:
                if (tag != null && tag instanceof BookerManager.DriverResponseHandler) {
                    Log.d("TEST","Failed to get driver avatar "+errorCode);
                    ((BookerManager.DriverResponseHandler) tag).onGetDriverFail(errorCode);
                }
                break;
            // A failed query leaves mJobs and mRidebackJobs as they were, and Listeners are not
            // notified.
            case POST_QUERYEXISITNGJOBS:
                Log.d("ERROR", "BookerManager query existing jobs error "+errorCode);
                break;
            case GET_PASSENGER_AVATARS:
                Log.d("ERROR","BookerManager get PassengerAvatars Error "+errorCode);
                Log.d("ERROR", "BookerManager get_passanger_avatars error "+errorCode);
                ((BookerManager.BookerAvatarResponseHandler)tag).onAvatarsFail(errorCode);
                break;
            case POST_VERIFICATIONRESPONSE:
                Log.d("Cyridor", "verifyJob response error "+errorCode);
                ((BookerManager.BookerVerifySharedJobResponseHandler)tag).onVerifyJobFail(errorCode);
                break;

            case GET_VERIFY_SHARED_JOB:
                Log.d("Cyridor", "verifyJob response error "+errorCode);
                ((BookerManager.BookerVerifySharedJobResponseHandler)tag).onGetVerifyJobFail(errorCode);
                break;
            default:
                break;
        }
        return errorCode;
    }

    /**
     * Returns an empty object when no location is known, otherwise {"loc": ...}. FixCoords takes
     * longitude before latitude. A JSONException while building "loc" leaves the object empty.
     */
    JSONObject getJSONStats() {
        JSONObject params=new JSONObject();
        Location last = mLocationTracker.getLastKnownLocation();
        if (last != null) {
            try {
                params.put("loc", new FixCoords(last.getLongitude(), last.getLatitude()).toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Does nothing, with no callback, when the session is closed or an offer is already pending.
     * The gate is set after the post call returns.
     */
    public void offerJob(int offerType, int providerId, int companyId, ClientJob job, BookerManager.OfferResponseHandler handler) {
        if(mSessionManager.isSessionOpen() && mOfferRequestState == REQUEST_STATE_NONE) {
            mBookerService.postOfferJob(companyId, job, offerType, providerId, getJSONStats(), this, handler);
            mOfferRequestState = REQUEST_STATE_SUBMITTING;
        }
    }

    /**
     * Same gate as the other overload. This handler gets no callback on success, and on failure it
     * is told through onBookingFail.
     */
    public void offerJob(int offerType, int providerId, int companyId, ClientJob job, BookerManager.BookerResponseHandler handler) {
        if(mSessionManager.isSessionOpen() && mOfferRequestState == REQUEST_STATE_NONE) {
            mBookerService.postOfferJob(companyId, job, offerType, providerId, getJSONStats(), this, handler);
            mOfferRequestState = REQUEST_STATE_SUBMITTING;
        }
    }

    /**
     * Not gated by the offer state. A closed session means no request and no callback.
     */
    public void cancelOffer(int offerId, BookerManager.OfferResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.postCancelOffer(offerId, this, handler);
        }
    }

    /**
     * On success handleSuccess stores the returned job in MyJobsTracker before onCancelSuccess.
     */
    public void cancelJob(long jobId, BookerManager.BookerResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.postCancelJob(jobId, this, handler);
        }
    }

    /**
     * Like the other single-request methods here, it sends only while a session is open and
     * otherwise gives no callback.
     */
    public void setRating(long jobId, int rating, String comment, BookerManager.RatingResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.postSetJobRating(jobId, rating, comment, this, handler);
        }
    }

    public void getRating(long jobId, BookerManager.RatingResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.getJobRating(jobId, this, handler);
        }
    }

    public void getDriver(long jobId, BookerManager.DriverResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.getDriver(jobId, this, handler);
        }
    }
    public void getDriverAvatar(int driverId, BookerManager.DriverResponseHandler handler)
    {
        if(mSessionManager.isSessionOpen())
        {
            mBookerService.getDriverAvatar(driverId, this, handler);
        }
    }

    /**
     * Fetches the avatar image from driverAvatarBaseURL + the avatar hash the server names. The
     * callback gets the HTTP status and the image bytes, or the error code and null.
     */
    public void getDriverAvatar(int driverId, final BookerManager.DriverAvatarResultCallback callback) {
        // Only the avatar request is made, so onGetDriverSuccess has nothing to do here. Both
        // failure paths end in onResult(code, null).
        getDriverAvatar(driverId, new BookerManager.DriverResponseHandler() {
            @Override
            public void onGetDriverSuccess(PubDriverInfo driver) {
            }

            @Override
            public void onGetDriverFail(int code) {
                callback.onResult(code, null);
            }

            @Override
            public void onGetDriverAvatarSuccess(String avatar) {
                // A second, plain HTTP GET through the shared HTTPManager, addressed by the avatar
                // hash appended to the configured base URL.
                HTTPManager.getInstance().executeRequest(new HttpGet(CyriDorAppSettings.driverAvatarBaseURL + avatar), new HTTPManager.HTTPResponseListener() {
                    // These keep 0 and null when the response is null. If reading the body fails,
                    // mData stays null while mStatus may already hold the status code.
                    int mStatus = 0;
                    byte[] mData = null;

                    @Override
                    public int setResponse(HttpResponse response, int error) {
                        try {
                            if (response != null) {
                                mStatus = response.getStatusLine().getStatusCode();
                                mData = EntityUtils.toByteArray(response.getEntity());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returns 0 whether or not the body was read.
                        return 0;
                    }

                    @Override
                    public void handleResponse() {
                        // Passes on whatever setResponse stored, for example (200, bytes) or (0,
                        // null).
                        callback.onResult(mStatus, mData);
                    }
                });
            }
        });
    }

    /**
     * The avatar decoded, given as both the full and the small image; null when it could not be
     * had.
     */
    public void getDriverAvatar(int driverId, final BookerManager.BookingAvatarListener listener) {
        getDriverAvatar(driverId, new BookerManager.DriverAvatarResultCallback() {
            @Override
            public void onResult(int status, byte[] data) {
                // The image is decoded only for status 200 with data. BitmapFactory returns null
                // for bytes it cannot decode, so a 404 or a bad image both give null.
                Bitmap avatar = (status == 200 && data != null) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
                // The same Bitmap is passed as both the full and the small image.
                listener.onReceiveAvatar(avatar, avatar);
            }
        });
    }

    /**
     * Shares mBookingRequestState with joinJob, and the gate is set after posting. A second call
     * before the reply is ignored with no callback.
     */
    public void book(JSONObject jobData, JSONObject payment, BookerManager.BookerResponseHandler handler) {
        if (mSessionManager.isSessionOpen() && mBookingRequestState == REQUEST_STATE_NONE) {
            mBookerService.postAddJob(jobData, payment, getJSONStats(), this, handler);
            mBookingRequestState = REQUEST_STATE_SUBMITTING;
        }
    }

    /**
     * Like the other overload, with a share request and a notify object also sent.
     */
    public void book(JSONObject jobData,JSONObject shareRequestData, JSONObject payment,JSONObject notify, BookerManager.BookerResponseHandler handler) {
        if (mSessionManager.isSessionOpen() && mBookingRequestState == REQUEST_STATE_NONE) {
            mBookerService.postAddJob(jobData,shareRequestData, payment,notify, getJSONStats(), this, handler);
            mBookingRequestState = REQUEST_STATE_SUBMITTING;
        }
    }




    /**
     * Not gated by any request state, so several route updates can be in flight.
     */
    public void updateRoute(long jobId, Route route, BookerManager.BookerResponseHandler handler) {
        if (mSessionManager.isSessionOpen()) {
            mBookerService.postUpdateRoute(jobId,route,this, handler);
        }
    }


    public PendingTracker getPendingTracker() {
        return mPendingJobTracker;
    }

    public MyJobsTracker getMyJobsTracker() {
        return mMyJobsTracker;
    }

    /**
     * Returns true only when from has valid coordinates and the session is open. from and its
     * location chain must be non-null. The result arrives through setJobsFromJSONResponse and the
     * Listeners, not through the handler.
     */
    public boolean getExistingJobs(RidePoint from, RidePoint to, JSONObject jsonJob,BookerManager.BookerResponseHandler handler) {
        boolean requested=false;
        if (from != null && from.getLocation().getGeoPoint().getCoords().isValid()) {
            if (mSessionManager.isSessionOpen()) {
                mBookerService.queryExistingJobs(getJSONStats(), jsonJob, this,handler);
                requested=true;
            }
        }
        return requested;
    }

    /**
     * mJobs is cleared before parsing. If any shared entry throws, mJobs stays partly filled,
     * mRidebackJobs is not yet cleared and no Listener is told. A missing "shared_jobs" or
     * "rideback_jobs" key simply leaves that list empty.
     */
    public void setJobsFromJSONResponse(JSONObject data)
    {
        try {
            JSONArray jb=data.optJSONArray("shared_jobs");
            JSONObject IJob=null;
            mJobs.clear();
            if(jb!=null)
            {
                for(int h=0; h<jb.length(); h++)
                {
                    IJob=(JSONObject)jb.get(h);
                    ClientJob cJB=new ClientJob(IJob.getJSONObject("job"));

                    RideShareAlternative rAlt=JSONMapper.fromJSON(IJob.getJSONObject("alternative"), RideShareAlternative.class);

                    // Each SharedJob keeps a reference back to this manager.
                    BookerManager.SharedJob sJBTracker=new BookerManager.SharedJob(this, cJB, rAlt);
                    mJobs.add(sJBTracker);
                }
            }

            JSONArray rb=data.optJSONArray("rideback_jobs");
            mRidebackJobs.clear();
            if(rb!=null)
            {
                RidebackJob rbj;
                for(int i=0; i<rb.length();i++)
                {
                    rbj=JSONMapper.fromJSON((JSONObject)rb.get(i), RidebackJob.class);
                    mRidebackJobs.add(rbj);
                }

            }
            // Listeners are called only after both lists have been rebuilt.
            notifyExistingJobsUpdated();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void notifyExistingJobsUpdated()
    {
        // Listeners receive the live lists, not copies.
        for(BookerManager.Listener l:mExistingJobsListeners)
            l.onExistingJobsListUpdated(mJobs,mRidebackJobs);
    }


    public void addExistingJobListener(BookerManager.Listener listener)
    {
        // contains uses equals, so adding the same listener twice has no effect.
        if(!mExistingJobsListeners.contains(listener))
            mExistingJobsListeners.add(listener);
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeaddExistingJobListener(BookerManager.Listener listener)
    {
        mExistingJobsListeners.remove(listener);
    }

    public void jobModified(long jobId)
    {
        // Only logs the id; no list or tracker is changed.
        Log.d("samlog cyridor", "samlog BookerManager JobModified "+jobId);
    }

    public void handleJobUpdates(JSONObject data)
    {
        // Clears mJobUpdates; the data argument is not read.
        mJobUpdates.clear();
    }

    /**
     * Unlike most request methods, this sends with no session check. The token goes out as
     * "verify_entry" together with "job_id".
     */
    public void getVerifyJob(long token,long jobID,BookerManager.BookerVerifySharedJobResponseHandler handler)
    {
        try {
            JSONObject object=new JSONObject();
            object.put("verify_entry", token);
            object.put("job_id", jobID);

            mBookerService.getVerifySharedJob(object,this, handler);
        } catch (JSONException e) {
            Log.d("Error","BookerManager verifyjob exception "+e);
            e.printStackTrace();
        }
    }
    public void verifyJob(long token,long jobId,boolean verify,boolean blackList,BookerManager.BookerVerifySharedJobResponseHandler handler)
    {
        try {
            JSONObject object=new JSONObject();
            object.put("verified", verify);
            // A token of 0 leaves "verify_entry" out. For example, verifyJob(0, 42, true, false,
            // h) sends {"verified":true,"blacklist":false,"job_id":42}.
            if(token!=0)
                object.put("verify_entry", token);
            object.put("blacklist",blackList);
            object.put("job_id", jobId);

            mBookerService.postVerifySharedJob(object,this,handler);
        } catch (JSONException e) {
            Log.d("Error","BookerManager verifyjob exception "+e);
            e.printStackTrace();
        }
    }

    /**
     * Sends only the job id, and also has no session check.
     */
    public void getPassengerAvatars(long jobId,BookerManager.BookerAvatarResponseHandler handler)
    {
        try {
            JSONObject object=new JSONObject();
            object.put("job_id", jobId);

            mBookerService.getPassangerAvatars(object,this,handler);

        } catch (JSONException e) {
            Log.d("Error","BookerManager GetPassengerAvatars exception "+e);

            e.printStackTrace();
        }
    }
    /**
     * A missing or empty "client_avatars" gives the handler a zero-length array, never null.
     * Entries lacking fields get client id 0 or a null URL. The catch also takes exceptions thrown
     * by onAvatarsSuccess or from a null handler, and then nothing more is reported.
     */
    public void handlePassengerAvatarsResponse(JSONObject response,BookerManager.BookerAvatarResponseHandler handler)
    {
        try{
            JSONArray array=response.optJSONArray("client_avatars");
            ClientAvatarResponse[] avatar=new ClientAvatarResponse[0];
            if(array!=null&&array.length()>0)
            {
                avatar=new ClientAvatarResponse[array.length()];
                for(int i=0;i<array.length();i++)
                {
                    JSONObject object=array.getJSONObject(i);
                    long clientId=object.optLong("client_id",0);
                    String url=object.optString("avatar_url",null);
                    ClientAvatarResponse clientAvatarResponse=new ClientAvatarResponse(clientId,url);

                    avatar[i]=clientAvatarResponse;

                }
            }
            handler.onAvatarsSuccess(avatar);
        }
        catch (Exception e){
            Log.d("Error","BookerManager handlePassengerAvatar error"+e);
            e.printStackTrace();
        }
    }

    /**
     * A linear search that returns the first SharedJob whose job id matches, or null when none
     * does.
     */
    public ClientJob getExistingJob(Long eJobId)
    {
        for(int i=0; i<mJobs.size();i++)
        {
            if(mJobs.get(i).job.mId==eJobId)
                return mJobs.get(i).job;
        }
        return null;
    }
    /**
     * Returns the first rideback job whose id equals the given string, or null.
     */
    public RidebackJob getRidebackJob(String id){
        for(RidebackJob j:mRidebackJobs){
            if(j.rideback_id.equals(id)){
                return j;
            }
        }
        return null;
    }
    /**
     * Uses the same search as getExistingJob, but returns the paired alternative.
     */
    public RideShareAlternative getAlternativeForExistingJob(Long eJId)
    {
        for(int i=0; i<mJobs.size();i++)
        {
            if(mJobs.get(i).job.mId==eJId)
                return mJobs.get(i).alternative;
        }
        return null;
    }

    /**
     * Shares the booking gate with book, so a join is ignored while a booking is pending. The
     * reply reaches the handler as onJoinJobSuccess.
     */
    public void joinJob(Long eJobId, JSONObject aJobData,JSONObject payment,JSONObject notify, BookerManager.BookerResponseHandler handler)
    {
        if (mSessionManager.isSessionOpen() && mBookingRequestState == REQUEST_STATE_NONE) {
            mBookerService.postJoinJob(eJobId,aJobData, payment, notify,getJSONStats(), this, handler);
            mBookingRequestState = REQUEST_STATE_SUBMITTING;
        }
    }
public void getJob(Long j,BookerManager.BookerResponseHandler handle)
{
    // Sends only while a session is open; no request state gates it.
    if(mSessionManager.isSessionOpen())
    {
        mBookerService.getJob(j, this,handle);
    }
}

    /**
     * Builds a query job from the BookingManager's current route, addresses, extras and timing
     * text. It sends the query only when at least one provider exists. Errors while building the
     * JSON drop the query silently.
     */
    public void getExistingJobs()
    {
        BookingManager bokerMan = mApp.getBookingManager();

        RidePoint from = bokerMan.getRidePointFrom();
        RidePoint to = bokerMan.getRidePointTo();

        try {
            ClientJob sendJob = ClientJob.createDefault();

            Route sendRoute = null;
            sendRoute = bokerMan.getRouteUpdater().getRoute();
            sendJob.mRoute = sendRoute;
            if (from.isValid()) {
                // Line breaks become commas, so "12 High St\nTown" is sent as "12 High St, Town".
                sendJob.mRoute.mFromText = from.getLocation().stringifyLocal().replace("\n", ", ");
            }
            if (to.isValid()) {
                sendJob.mRoute.mToText = to.getLocation().stringifyLocal().replace("\n", ", ");
            }

            // No destination chosen yet: drop the route points
            if(bokerMan.getRouteUpdater().getToAddress() == null) {
                bokerMan.getRouteUpdater().getRoute().mRoutePoints.clear();
            }

            sendJob.mAccount.mSource = 18;

            JSONObject jsonTags = new JSONObject();
            // Passengers and bags go as a JSON string inside mTags, for example
            // {"passengers":2,"bags":1}.
            jsonTags.put("passengers", bokerMan.getPassengers());
            jsonTags.put("bags",  bokerMan.getBags());
            sendJob.mExtra.mTags = jsonTags.toString();

            sendJob.mExtra.mInfo = bokerMan.getInfo();
            // A missing vehicle type, or one of type 0, keeps whatever ClientJob.createDefault
            // set.
            if (bokerMan.getVehicleType() != null &&  bokerMan.getVehicleType().type != 0) {
                sendJob.mExtra.mVehicleType =  bokerMan.getVehicleType().type;
            }
            sendJob.mExtra.mReference = bokerMan.getReference();
            sendJob.mExtra.mProject = bokerMan.getProject();
            sendJob.mExtra.mCostCode = bokerMan.getCostCode();

            JSONObject json = sendJob.toJSON();
            json.put("when_text", bokerMan.getWhenText());

            List<ProviderManager.ProviderListItem> mProviders = mApp.getProviderManager().getProviderList().getItems();

            // With an empty provider list nothing is sent. Otherwise the first provider's dispatch
            // id is sent as "company_for_location".
            if (mProviders.size() > 0) {
                json.put("company_for_location", mProviders.get(0).mProvider.mDispatchId);

                // Passes through the overload, which also checks from's coordinates and the
                // session. No handler is given, so the result reaches only the Listeners.
                getExistingJobs(from, to, json,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used as the tag for booking, joining, cancelling, route updates and the second offerJob
     * overload. A failed offer from that overload also arrives here, as onBookingFail.
     */
    public interface BookerResponseHandler {
        public void onBookingSuccess(long jobId);
        public void onBookingFail(int code);
        public void onJoinJobSuccess(RideShareTicket shareTicket,ClientJob job);

        public void onCancelSuccess(long jobId);
        public void onCancelFail(int code);

        public void onRouteUpdateSuccess(long jobId);
        public void onRouteUpdateFail(int code);
    }

    /**
     * Of these three callbacks, only onExistingJobsListUpdated is called anywhere in this class.
     */
    public interface Listener {
        public void onListStatusUpdate(int status);

        public void onStoredProviderUpdate();

        public void onExistingJobsListUpdated(List<BookerManager.SharedJob> jobs, List<RidebackJob> ridebackJobs);
    }

    /**
     * Used for both the driver-info and the avatar requests. A failure of either arrives as
     * onGetDriverFail.
     */
    public interface DriverResponseHandler {
        public void onGetDriverSuccess(PubDriverInfo driver);
        public void onGetDriverFail(int code);
        public void onGetDriverAvatarSuccess(String avatar);
    }

    /**
     * status is 0 when no response came back. data is null on any failure.
     */
    public interface DriverAvatarResultCallback {
        public void onResult(int status, byte[] data);
    }

    public interface BookingAvatarListener {
        public void onReceiveAvatar(Bitmap avatar, Bitmap avatarSmall);
    }

    public interface RatingResponseHandler {
        public void onSetRatingSuccess(long jobId);
        public void onSetRatingFail(int code);
        public void onGetRatingSuccess(JobRating jobRating);
        public void onGetRatingFail(int code);
    }

    public interface BookerAvatarResponseHandler {
        public void onAvatarsSuccess(ClientAvatarResponse[] avatars);
        public void onAvatarsFail(int code);
    }

    /**
     * onGetVerifyJobFail(0) means the reply arrived but could not be parsed or handled. Other
     * codes come from handleFailure.
     */
    public interface BookerVerifySharedJobResponseHandler {
        public void onGetVerifyJobSuccess(RideShareJoinRequest joinRequest);
        public void onGetVerifyJobFail(int code);
        public void onVerifyJobSuccess();
        public void onVerifyJobFail(int code);
    }

    public interface OfferResponseHandler {
        public void onOfferSuccess(int offerId);
        public void onOfferFailed(int code);
    }

    /**
     * Pairs a job from an existing-jobs reply with its ride-share alternative. The fields are
     * public and mutable, and the list built from them is handed to Listeners as is.
     */
    public static class SharedJob
        {
            final BookerManager manager;
            public SharedJob(BookerManager bm, ClientJob job, RideShareAlternative alt)
            {
                manager=bm;
                this.job=job;
                alternative=alt;
            }
            public ClientJob job;
            public RideShareAlternative alternative;
        }
}
