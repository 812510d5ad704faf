/*
 * Maps numeric codes from the job-tracking data to string resource IDs for offer replies, job
 * states and booker errors, using three static tables that init fills. Each lookup returns 0 for a
 * code with no entry. The extended job-state lookup combines status bits, state and vehicle
 * assignment to pick a label.
 */
package com.cyridor.app.activity.util;

import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseJob;

import java.util.HashMap;

public class TextResUtils
{

    static HashMap<Integer, Integer> sOfferReplyResIds = new HashMap<Integer, Integer>();
    static HashMap<Integer, Integer> sJobStateResIds = new HashMap<Integer, Integer>();
    static HashMap<Integer, Integer> sBookerErrorResIds = new HashMap<Integer, Integer>();

    /**
     * Must run before any lookup, because until then all tables are empty and every getter returns
     * 0. Repeated calls only overwrite the same entries.
     */
    public static void init()
    {

        sOfferReplyResIds.put(2, R.string.offer_reply_timeout);
        sOfferReplyResIds.put(3, R.string.offer_reply_clientcancel);
        sOfferReplyResIds.put(4, R.string.offer_reply_assignedtoother);
        sOfferReplyResIds.put(10, R.string.offer_reply_declined);
        sOfferReplyResIds.put(11, R.string.offer_reply_notavailable);
        sOfferReplyResIds.put(12, R.string.offer_reply_toofaraway);

        sJobStateResIds.put(0, R.string.job_state_inactive);
        sJobStateResIds.put(1, R.string.job_state_callout);
        sJobStateResIds.put(2, R.string.job_state_waiting);
        sJobStateResIds.put(3, R.string.job_state_pob);
        sJobStateResIds.put(4, R.string.job_state_delivered);

        sBookerErrorResIds.put(65536, R.string.booker_error_incomplete_job);
        sBookerErrorResIds.put(131072, R.string.booker_error_multiple_active_job);
        sBookerErrorResIds.put(196608, R.string.booker_error_multiple_asap_job);
        sBookerErrorResIds.put(458752, R.string.booker_error_no_available_vehicle);
        sBookerErrorResIds.put(524288, R.string.booker_error_outside_operating_hours);
        sBookerErrorResIds.put(393216, R.string.booker_error_route_too_long);
        sBookerErrorResIds.put(262144, R.string.booker_error_too_short_notice);
        sBookerErrorResIds.put(327680, R.string.booker_error_too_long_notice);
        sBookerErrorResIds.put(0, R.string.booker_error_unknown);

    }

    public static int getOfferReplyResId(int reply)
    {
        Integer id = sOfferReplyResIds.get(reply);
        return (id != null ? id.intValue() : 0);
    }

    public static int getJobStateResId(int state)
    {
        Integer id = sJobStateResIds.get(state);
        return (id != null ? id.intValue() : 0);
    }

    /**
     * Codes are whole multiples of 65536. Only an exact 0 gives the unknown-error text, so an
     * unlisted code such as 1 returns 0.
     */
    public static int getBookerErrorResId(int error)
    {
        Integer id = sBookerErrorResIds.get(error);
        return (id != null ? id.intValue() : 0);
    }

    public static int getExtendedJobStateToResId(BaseJob.State jstate)
    {
        // Kept when mStatus has none of the bits tested below, so an mStatus of 0 stays closed.
        int text_id = R.string.job_status_closed;

        // active job
        if ((jstate.mStatus & 0x10000) != 0)
        {
            // For mStatus 0x10000, a nonzero mState goes through the job-state table: mState 3
            // gives the pob text and an unmapped state gives 0. With mState 0, the assigned
            // vehicle decides the label.
            if (jstate.mState != 0)
            {
                text_id = TextResUtils.getJobStateResId(jstate.mState);
            }
            else
            {
                if (jstate.mAssignedVehicle != 0)
                {
                    text_id = R.string.job_vehicle_assigned;
                }
                else
                {
                    text_id = R.string.job_vehicle_unassigned;
                }
            }

        }
        // canceled job
        else if ((jstate.mStatus & 0xe0000) != 0)
        {
            // Reached when bit 0x10000 is clear but any of 0x20000, 0x40000 or 0x80000 is set.
            text_id = R.string.job_status_canceled;
        }

        return text_id;
    }

}
