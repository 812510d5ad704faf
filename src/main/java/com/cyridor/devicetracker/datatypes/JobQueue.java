/*
 * Keeps one vehicle's ordered work queue, with the current driver shift and a load figure. The
 * queue is a list of entries typed 1 for jobs, 2 for away periods and 3 for bus runs. The add,
 * update and remove methods find entries by type and id with linear scans, and each change they
 * make stamps mListUpdated with the current time; insertions, removals and replacements also set
 * mListDirty. getVehicleStatus works out availability from the shift's driver and the head entry's
 * state. fromJSON and toJSONHeadOrList exchange either the whole list or only its head, chosen by
 * comparing mListUpdated with a caller's timestamp.
 */
package com.cyridor.devicetracker.datatypes;

import com.cyridor.devicetracker.bus.BusRun;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobQueue {
    public static final String JS_COMPANYID = "cid";
    public static final String JS_QUEUE = "q";
    public static final String JS_LOAD = "l";
    public static final String JS_VEHICLEID = "vid";
    public static final String JS_UPDATETYPE = "ut";
    public static final String JS_TIMESTAMP = "ts";

    /**
     * Bit flags for JS_UPDATETYPE: LIST means the queue array holds the whole list, HEAD means it
     * holds at most the first entry; fromJSON tests only the LIST bit and treats anything else as
     * a head update.
     */
    public static final int UPDATE_TYPE_HEAD = 0x01;
    public static final int UPDATE_TYPE_LIST = 0x02;

    public int mCompanyId;
    public int mVehicleId;
    /**
     * Index 0 is the head that getVehicleStatus and head-only updates act on. mType picks the
     * subclass (1 QueuedJob, 2 QueuedAway, 3 QueuedBusRun), and every cast in this class relies on
     * that pairing.
     */
    public ArrayList<JobQueue$QueuedEntry> mEntries;
    public ArrayList<DriverShift> mScheduledShifts;
    public DriverShift mCurrentShift;
    /**
     * Stored as a fraction; the JSON form carries it in hundredths, rounded to nearest on output.
     */
    public float mLoad;
    public long mEstimatedFinish;
    public long mCounter;
    /**
     * Wall-clock millis of the last list change; toJSONHeadOrList compares it with a caller's
     * timestamp to choose between a full send and a head-only send.
     */
    public long mListUpdated;
    public long mHeadUpdated;
    /**
     * Starts true and is set again by each entry insertion, removal or replacement; the state-only
     * updates leave it as it is.
     */
    public boolean mListDirty;
    /**
     * Next id handed out by addAwayEntry; it counts up from 0, so away ids are unique within one
     * queue.
     */
    public int mNextAway;

    public JobQueue(int companyId, int vehicleId, DriverShift shift) {
        mCompanyId = 0;
        mVehicleId = 0;
        mEntries = new ArrayList<>();
        mScheduledShifts = new ArrayList<>();
        mCurrentShift = null;
        mLoad = 0.0f;
        mEstimatedFinish = 0;
        mCounter = -1;
        mListUpdated = 0;
        mHeadUpdated = 0;
        mListDirty = true;
        mNextAway = 0;

        mCompanyId = companyId;
        mVehicleId = vehicleId;
        mCurrentShift = shift;

        // A null shift is replaced by an empty DriverShift, so getShiftFinishTime and
        // getCurrentShift can dereference it without a check.
        if (mCurrentShift == null)
            mCurrentShift = new DriverShift();

        // Stamping the construction time means a toJSONHeadOrList call with any earlier timestamp
        // sends the full list.
        mListUpdated = System.currentTimeMillis();
    }

    public long getShiftFinishTime() {
        return mCurrentShift.mFinish;
    }

    public DriverShift getCurrentShift() {
        return mCurrentShift;
    }

    public boolean isAvailable() {
        return (getVehicleStatus() == 1);
    }

    public boolean isAway() {
        return (getVehicleStatus() == 3);
    }

    // 0: no driver, 1: available, 2: busy with the head entry, 3: away
    public int getVehicleStatus() {
        // Driver presence gives the baseline of 0 or 1. An active head entry (mState nonzero)
        // overrides it even when no driver is set, giving 3 for a type-2 away head and 2 for any
        // other type.
        int availabilityStatus = ((mCurrentShift != null) && (mCurrentShift.mDriver != 0)) ? 1 : 0;

        if ((mEntries.isEmpty() == false) && (mEntries.get(0).mState != 0)) {

            switch (mEntries.get(0).mType) {
                case 2:
                    availabilityStatus = 3;
                    break;
                default:
                    availabilityStatus = 2;
            }
        }

        return availabilityStatus;
    }

    /**
     * Updates only the first job whose id matches; no match leaves the queue untouched. State 3
     * also stores the estimate and resets the duration to route time plus drop-off time, so 600000
     * + 120000 gives 720000.
     */
    public void updateState(long jobId, long estimated, int state) {

        for (JobQueue$QueuedEntry entry : mEntries) {

            if (entry.mType != 1)
                continue;

            JobQueue$QueuedJob job = (JobQueue$QueuedJob) entry;

            if (job.mJobId != jobId)
                continue;

            job.mState = state;

            if (state == 3) {
                job.mEstimatedWhen = estimated;
                job.mDurationMillis = job.mRouteDuration + job.mDropOffMillis;
            }

            mListUpdated = System.currentTimeMillis();
            break;
        }
    }

    /**
     * Same pattern for away entries, matched by their queue-local id; only state 1 stores the
     * estimate.
     */
    public void updateAwayState(int id, long estimated, int state) {

        for (JobQueue$QueuedEntry entry : mEntries) {
            if (entry.mType != 2)
                continue;

            JobQueue$QueuedAway away = (JobQueue$QueuedAway) entry;

            if (away.mId != id)
                continue;

            away.mState = state;

            if (state == 1)
                away.mEstimatedWhen = estimated;

            mListUpdated = System.currentTimeMillis();
            break;
        }
    }

    /**
     * Removes at most the first matching job. addJob calls this first, so adding through addJob
     * keeps one entry per job id.
     */
    public void removeJob(long jobId) {

        for (int i = 0; i < mEntries.size(); i++) {

            if ((mEntries.get(i).mType == 1) &&
                    (((JobQueue$QueuedJob) mEntries.get(i)).mJobId == jobId)) {

                mEntries.remove(i);
                mListUpdated = System.currentTimeMillis();
                mListDirty = true;
                break;
            }
        }
    }

    /**
     * Returns 0 when the job is not queued, which callers cannot tell apart from an estimate of 0.
     */
    public long getEstimatedJobWhen(long jobId) {
        long estimated = 0;

        for (int i = 0; i < mEntries.size(); i++) {

            if ((mEntries.get(i).mType == 1) &&
                    (((JobQueue$QueuedJob) mEntries.get(i)).mJobId == jobId)) {
                estimated = ((JobQueue$QueuedJob) mEntries.get(i)).mEstimatedWhen;
                break;
            }
        }

        return estimated;
    }

    /**
     * Looks at the first job entry, which need not be the head. A started job (state above 0)
     * counts at once. An unstarted one counts when it is scheduled before now plus 30 minutes, and
     * that includes any time already past.
     */
    public boolean hasRecentJob() {
        boolean hasJob = false;

        JobQueue$QueuedJob job = getFirstJob();

        if (job != null) {
            if (job.mState > 0)
                hasJob = true;
            else {

                // 30 min
                long thirtyMinutesFromNow = System.currentTimeMillis() + (30 * 60 * 1000);
                hasJob = job.mScheduledWhen < thirtyMinutesFromNow;
            }
        }

        return hasJob;
    }

    /**
     * Returns 0 when no job is queued.
     */
    public long getFirstJobId() {

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType == 1) {
                return ((JobQueue$QueuedJob) mEntries.get(i)).mJobId;
            }
        }

        return 0;
    }

    public JobQueue$QueuedJob getFirstJob() {

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType == 1) {
                return ((JobQueue$QueuedJob) mEntries.get(i));
            }
        }

        return null;
    }

    public ArrayList<Long> getJobIds() {
        ArrayList<Long> jobIds = new ArrayList<>();

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType == 1) {
                jobIds.add(((JobQueue$QueuedJob) mEntries.get(i)).mJobId);
            }
        }

        return jobIds;
    }

    /**
     * The old copy is removed before pos is clamped, so pos indexes the shortened list. With
     * entries [J, A, B], re-adding J at pos 2 gives [A, B, J]. Any pos below 0 or above the size
     * appends.
     */
    public void addJob(BaseJob job, int pos, int duration, int stopMillis) {

        removeJob(job.mId);

        if ((pos < 0) || (pos > mEntries.size()))
            pos = mEntries.size();

        JobQueue$QueuedJob queued = new JobQueue$QueuedJob(job, duration, stopMillis);
        mEntries.add(pos, queued);

        mListUpdated = System.currentTimeMillis();
        mListDirty = true;
    }

    /**
     * Replaces a queued job in place and keeps its index; if the job is not queued, nothing is
     * added.
     */
    public void updateJob(BaseJob job, int duration, int stopMillis) {

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType != 1)
                continue;

            if (((JobQueue$QueuedJob) mEntries.get(i)).mJobId != job.mId)
                continue;

            mEntries.remove(i);

            JobQueue$QueuedJob queued = new JobQueue$QueuedJob(job, duration, stopMillis);
            mEntries.add(i, queued);

            mListUpdated = System.currentTimeMillis();
            mListDirty = true;
            break;
        }
    }

    public void updateBusRun(BusRun run) {

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType != 3)
                continue;

            if (((JobQueue$QueuedBusRun) mEntries.get(i)).mRunId != run.mId)
                continue;

            mEntries.remove(i);

            // Bus run stop times are seconds. The start becomes millis through long arithmetic,
            // while the span is multiplied in int: stops at 1000 and 1600 give 600000 ms. The int
            // product stays exact only for spans under 2147483 seconds.
            long time = run.mFirstStopTS * 1000L;
            int interval = (run.mLastStopTS - run.mFirstStopTS) * 1000;
            JobQueue$QueuedBusRun queued = new JobQueue$QueuedBusRun(run.mId, time, interval);
            mEntries.add(i, queued);

            mListUpdated = System.currentTimeMillis();
            mListDirty = true;
            break;
        }
    }

    /**
     * Like addJob, any existing entry for this run id is removed first, and then pos is clamped
     * against the shortened list.
     */
    public void addBusRun(BusRun run, int pos) {

        removeBusRun(run.mId);

        if ((pos < 0) || (pos > mEntries.size()))
            pos = mEntries.size();

        long start = run.mFirstStopTS * 1000L;
        int interval = (run.mLastStopTS - run.mFirstStopTS) * 1000;
        JobQueue$QueuedBusRun queued = new JobQueue$QueuedBusRun(run.mId, start, interval);
        mEntries.add(pos, queued);

        mListUpdated = System.currentTimeMillis();
        mListDirty = true;
    }

    public void removeBusRun(int runId) {

        for (int i = 0; i < mEntries.size(); i++) {

            if ((mEntries.get(i).mType == 3) &&
                    (((JobQueue$QueuedBusRun) mEntries.get(i)).mRunId == runId)) {

                mEntries.remove(i);
                mListUpdated = System.currentTimeMillis();
                mListDirty = true;
                break;
            }
        }
    }

    public JobQueue$QueuedBusRun getFirstBusRun() {

        for (int i = 0; i < mEntries.size(); i++) {

            if (mEntries.get(i).mType == 3) {
                return ((JobQueue$QueuedBusRun) mEntries.get(i));
            }
        }

        return null;
    }

    public void removeAway(int awayId) {

        for (int i = 0; i < mEntries.size(); i++) {

            if ((mEntries.get(i).mType == 2) &&
                    (((JobQueue$QueuedAway) mEntries.get(i)).mId == awayId)) {

                mEntries.remove(i);
                mListUpdated = System.currentTimeMillis();
                mListDirty = true;
                break;
            }
        }
    }

    /**
     * Away entries have no outside id. Each one takes the next mNextAway value, and the returned
     * entry gives the caller that id for updateAwayState and removeAway.
     */
    public JobQueue$QueuedAway addAwayEntry(long scheduled, int reason, int pos) {

        if ((pos < 0) || (pos > mEntries.size()))
            pos = mEntries.size();

        JobQueue$QueuedAway queued = new JobQueue$QueuedAway(mNextAway++, scheduled, reason);
        mEntries.add(pos, queued);

        mListUpdated = System.currentTimeMillis();
        mListDirty = true;

        return queued;
    }

    public void fromJSON(JSONObject object) throws JSONException {
        // The vehicle id and the update type are required, and getInt throws JSONException when
        // either is missing; the company id is not read.
        mVehicleId = object.getInt(JS_VEHICLEID);

        JSONArray queuedEntries = object.optJSONArray(JS_QUEUE);
        int updateType = object.getInt(JS_UPDATETYPE);

        // A missing queue array leaves the entries unchanged, so only the load is updated.
        if (queuedEntries != null) {

            // With the LIST bit set, the local list is rebuilt from the array. Otherwise a head
            // update is applied only when the received array and the local list are both
            // non-empty, so it is dropped when the local list is empty.
            if ((updateType & UPDATE_TYPE_LIST) != 0) {

                mEntries.clear();

                for (int i = 0; i < queuedEntries.length(); i++) {
                    JobQueue$QueuedEntry entry = JobQueue$QueuedEntry.createFromJSON(queuedEntries.getJSONArray(i));
                    mEntries.add(entry);
                }
            }
            else if ((queuedEntries.length() > 0) && (mEntries.isEmpty() == false)) {
                // head-only update replaces the first entry
                mEntries.remove(0);
                mEntries.add(0, JobQueue$QueuedEntry.createFromJSON(queuedEntries.getJSONArray(0)));
            }
        }

        // Load arrives in hundredths; e.g. 75 gives 0.75.
        mLoad = (float) object.getInt(JS_LOAD) / 100;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(JS_VEHICLEID, mVehicleId);

        JSONArray queuedEntries = new JSONArray();

        for (JobQueue$QueuedEntry entry : mEntries) {
            queuedEntries.put(entry.toJSON());
        }

        object.put(JS_QUEUE, queuedEntries);
        // Rounds to the nearest hundredth for the wire: 0.756 gives 75.6 + 0.5 = 76.1, sent as 76.
        // This form is always marked as a full-list update.
        object.put(JS_LOAD, (int) (mLoad * 100 + 0.5f));
        object.put(JS_UPDATETYPE, UPDATE_TYPE_LIST);
        return object;
    }

    public JSONObject toJSONHeadOrList(long timestamp) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(JS_VEHICLEID, mVehicleId);

        JSONArray queuedEntries = new JSONArray();

        // Only changes strictly after the timestamp send the whole list. A timestamp at or after
        // mListUpdated gets only the head, or an empty array when the queue is empty, and fromJSON
        // on the receiving side ignores an empty head array.
        if (mListUpdated > timestamp) {
            for (JobQueue$QueuedEntry entry : mEntries) {
                queuedEntries.put(entry.toJSON());
            }
            object.put(JS_UPDATETYPE, UPDATE_TYPE_LIST);

        }
        else {
            if (mEntries.isEmpty() == false)
                queuedEntries.put(mEntries.get(0).toJSON());
            object.put(JS_UPDATETYPE, UPDATE_TYPE_HEAD);
        }
        object.put(JS_QUEUE, queuedEntries);

        object.put(JS_LOAD, (int) (mLoad * 100 + 0.5f));
        return object;
    }
}
