/*
 * Declares the booking requests a client can send to the server, together with an enum that names
 * each request on the wire. Each Method constant pairs a request name with GET or POST.
 * initNameMap fills a static table keyed by those names, so getFromName can turn a received name
 * back into its constant. The request methods take their arguments plus, except getShareExtra, a
 * JSONResponseListener and a payload object. How a request is sent is left to the implementing
 * class.
 */
package com.cyridor.devicetracker.protocol.json;

import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.Route;
import com.cyridor.web.JSONResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface JSONBookerInterface {

    /**
     * The names are all distinct, so the lookup table gets exactly one entry per constant.
     */
    public enum Method {
            GET_ASSIGNEDVEHICLEINFOS ("assignedvinfos", JSONMethodType.GET),
            GET_JOBVEHICLE ("jobvehicle", JSONMethodType.GET),
            GET_OPENJOBS ("openjobs", JSONMethodType.GET),
            GET_OPENJOBTIMES ("openjobtimes",JSONMethodType.GET),
            GET_ACTIVEJOBSTATES ("actjobstates", JSONMethodType.GET),
            GET_PENDINGJOB("pendingjob",JSONMethodType.GET),
            GET_JOB ("job", JSONMethodType.GET),
            GET_JOBRATING ("jobrating",JSONMethodType.GET),
            GET_CLOSEDJOBS ("closedjobs",JSONMethodType.GET),
            GET_JOB_DRIVER ("job_driver",JSONMethodType.GET),
            GET_DRIVER_AVATAR ("driver_avatar", JSONMethodType.GET),
            GET_PASSENGER_AVATARS ("passenger_avatars", JSONMethodType.GET),
            GET_VERIFY_SHARED_JOB ("verify_shared_job", JSONMethodType.GET),
            GET_VERIFY_SHARED_JOBS("verify_shared_job_ids", JSONMethodType.GET),
            POST_ADDJOB ("addjob",JSONMethodType.POST),
            POST_CANCELJOB ("canceljob",JSONMethodType.POST),
            POST_CANCELOFFER ("canceloffer",JSONMethodType.POST),
            POST_OFFERJOB ("offerjob",JSONMethodType.POST),
            POST_UPDATEROUTE ("updateroute", JSONMethodType.POST),
            POST_SETJOBRATING("setjobrating",JSONMethodType.POST),
            POST_VERIFICATIONRESPONSE("shareverificationresponse", JSONMethodType.POST),
            POST_QUERYEXISITNGJOBS("findjobs",JSONMethodType.POST),
            POST_JOINJOB("joinjob",JSONMethodType.POST),
            ;

            /**
             * This table is shared by all callers. It stays empty until initNameMap runs, and
             * running that again only overwrites the same keys with the same constants.
             */
            public static HashMap<String,Method> sNameMap = new HashMap<>();

            public final String name;
            public final JSONMethodType type;

            Method(String name, JSONMethodType type) {
                this.name = name;
                this.type = type;
            }

            /**
             * Must run before getFromName is used. Afterwards, for example, "openjobs" maps to
             * GET_OPENJOBS and "findjobs" maps to POST_QUERYEXISITNGJOBS.
             */
            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                // Returns null for a name that no constant has, and for every name while
                // initNameMap has not run.
                return sNameMap.get(name);
            }

        }

    void getJobVehicle(long jobId, JSONResponseListener responseListener, Object payload);
    void getOpenJobs(long timestamp, JSONResponseListener responseListener, Object payload);
    void getOpenJobTimes(JSONResponseListener responseListener, Object payload);
    void getPendingJob(long adjid, long adjts, long time, JSONResponseListener responseListener, Object payload);
    /**
     * The overload below adds share_criteria and notify objects; both versions take the job,
     * payment info and sts as JSON.
     */
    void postAddJob(JSONObject job, JSONObject paymentinfo, JSONObject sts, JSONResponseListener responseListener, Object payload);
    void postAddJob(JSONObject job, JSONObject share_criteria, JSONObject paymentinfo, JSONObject notify, JSONObject sts, JSONResponseListener responseListener, Object payload);
    /**
     * The shared job id is a boxed Long here, whereas the other ids in this interface are
     * primitives.
     */
    void postJoinJob(Long shared_job_ID, JSONObject job, JSONObject payment, JSONObject notify, JSONObject sts, JSONResponseListener responseListener, Object payload);
    void postCancelJob(long jobId, JSONResponseListener responseListener, Object payload);
    void postCancelOffer(int offerid, JSONResponseListener responseListener, Object payload);
    /**
     * The job is passed as a ClientJob object rather than as JSON, together with the offer id and
     * the cid and vid values.
     */
    void postOfferJob(int offerid, ClientJob job, int cid, int vid, JSONObject sts, JSONResponseListener responseListener, Object payload);
    void postUpdateRoute(long id, Route route, JSONResponseListener responseListener, Object payload);
    /**
     * This is the only request with no listener or payload, so this call gives no way to receive a
     * reply.
     */
    void getShareExtra();
    void getClosedJobs(JSONResponseListener responseListener, Object payload);
    void postSetJobRating(long job_id, int rating, String comment, JSONResponseListener responseListener, Object payload);
    void getJobRating(long job_id, JSONResponseListener responseListener, Object payload);
    void getDriver(long job_id, JSONResponseListener responseListener, Object payload);
    void getDriverAvatar(int id, JSONResponseListener responseListener, Object payload);
    void queryExistingJobs(JSONObject sts, JSONObject job, JSONResponseListener responseListener, Object payload);
    void getVerifySharedJob(JSONObject params, JSONResponseListener responseListener, Object payload);
    void postVerifySharedJob(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getPassangerAvatars(JSONObject params, JSONResponseListener responseListener, Object payload);
    void getJob(long job_id, JSONResponseListener responseListener, Object payload);
    void getVerifiedSharedJobs(long ref_job_id, JSONResponseListener responseListener, Object payload);
}
