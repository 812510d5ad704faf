/*
 * Shows closed jobs in a RecyclerView, newest stamp first. setStampedJobs wraps each
 * MyJobsTracker.StampedJob, sorts the wrappers by descending stamp and swaps in a new array.
 * getItemCount, onBindViewHolder, getStampedJob and getcardRequests all read that array, so
 * adapter positions and getStampedJob indexes follow the sorted order. onBindViewHolder fills
 * every field of a recycled row from its job: number, shared flag, a time, price, distance,
 * duration, state and route. Tapping a card opens the driver rating dialog or the ride tracker for
 * that job, depending on a global setting.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.dialog.RateDriverDialog;
import com.cyridor.app.base.fragment.RideTrackerFragment;
import com.cyridor.app.components.fontawesome.TextAwesome;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.sharedresources.R;
import com.cyridor.geo.DistanceFormatter;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobClosedListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    private CyriDorAppBase mApp;
    /**
     * The sorted rows. The array starts empty, so getItemCount returns 0 before the first
     * setStampedJobs call, and it is replaced as a whole rather than changed in place.
     */
    StampedJobWrapper[] mStampedJobs = new StampedJobWrapper[0];


    /**
     * Holds the view lookups of one closed job row, done once at inflation so that later binds
     * reuse them.
     */
    public static class ClosedJobListItemView extends RecyclerView.ViewHolder {
        protected TextView mClosedTextView;

        protected TextAwesome mIsSharedIcon;

        protected TextView mWhenTimeTextView;
        protected TextView mWhenDateTextView;

        protected TextView mPriceTextView;
        protected TextView mDurationTextView;
        protected TextView mDistanceTextView;

        protected TextView mStatusTextView;

        protected TextView mPickUpTextView;

        protected LinearLayout mDropOffView;
        protected TextView mDropOffTextView;
        protected CardView mCardBackground;

        public ClosedJobListItemView(View itemView) {
            super(itemView);

            mClosedTextView = (TextView) itemView.findViewById(R.id.closedTextView);

            mIsSharedIcon = (TextAwesome) itemView.findViewById(R.id.isSharedIcon);

            mWhenTimeTextView = (TextView) itemView.findViewById(R.id.view_closed_job_list_item_time);
            mWhenDateTextView = (TextView) itemView.findViewById(R.id.view_closed_job_list_item_date);

            mPriceTextView = (TextView) itemView.findViewById(R.id.view_closed_job_list_item_price);

            mDurationTextView = (TextView) itemView.findViewById(R.id.view_closed_job_list_item_bookings_duration);
            mDistanceTextView = (TextView) itemView.findViewById(R.id.view_closed_job_list_item_bookings_distance);

            mStatusTextView = (TextView) itemView.findViewById(R.id.statusTextView);

            mPickUpTextView = (TextView) itemView.findViewById(R.id.pickUpTextView);

            mDropOffView = (LinearLayout) itemView.findViewById(R.id.dropOffView);
            mDropOffTextView = (TextView) itemView.findViewById(R.id.dropOffTextView);
            mCardBackground = (CardView)itemView.findViewById(R.id.view_closed_job_list_item_card);

        }

        public void update(StampedJobWrapper stampedJob) {

        }
    }

    public JobClosedListRecyclerAdapter(Context context) {
        mContext = context;
        // The application object must be a CyriDorAppBase or this cast throws
        // ClassCastException.
        mApp = (CyriDorAppBase) mContext.getApplicationContext();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored. Inflating with attachToRoot
        // false leaves attaching the row to the RecyclerView.
        return new ClosedJobListItemView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_closed_job_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mStampedJobs.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ClosedJobListItemView.
        final ClosedJobListItemView closedJobListItemView = (ClosedJobListItemView) holder;
        final StampedJobWrapper stampedJob = mStampedJobs[position];

        // The row title is the job id after a hash sign; for example, id 4512 shows "#4512".
        closedJobListItemView.mClosedTextView.setText("#" + Long.toString(stampedJob.mStampedJob.mJob.mId));

        // Visibility is set in both branches because holders are recycled; setting it in only one
        // branch would leave the previous job's icon state on the row.
        if (stampedJob.mStampedJob.mJob.isShared())
        {
            closedJobListItemView.mIsSharedIcon.setVisibility(View.VISIBLE);
        }
        else {
            closedJobListItemView.mIsSharedIcon.setVisibility(View.GONE);
        }

        // The shown time is taken from the first non-zero of pickup, scheduled, started and
        // closed, and zero counts as unset. If all four are zero, the time and date text are
        // cleared.
        if (stampedJob.mStampedJob.mJob.mStateTimes.mTimePickedUp!=0)
        {
            // Only the pickup branch uses the OptionalTzo formatters; the scheduled, started and
            // closed branches use the plain ones. The job's time zone offset is narrowed to int
            // for every call.
            closedJobListItemView.mWhenTimeTextView.setText(TimeFormatter.jobWhenStringTimeOptionalTzo(stampedJob.mStampedJob.mJob.mStateTimes.mTimePickedUp, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
            closedJobListItemView.mWhenDateTextView.setText(TimeFormatter.jobWhenStringDateOptionalTzo(stampedJob.mStampedJob.mJob.mStateTimes.mTimePickedUp, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
        }
        else if (stampedJob.mStampedJob.mJob.mScheduledWhen!=0)
        {
            closedJobListItemView.mWhenTimeTextView.setText(TimeFormatter.jobWhenStringTime(stampedJob.mStampedJob.mJob.mScheduledWhen, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
            closedJobListItemView.mWhenDateTextView.setText(TimeFormatter.jobWhenStringDate(stampedJob.mStampedJob.mJob.mScheduledWhen, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
        }
        else if (stampedJob.mStampedJob.mJob.mStateTimes.mTimeStarted!=0)
        {
            closedJobListItemView.mWhenTimeTextView.setText(TimeFormatter.jobWhenStringTime(stampedJob.mStampedJob.mJob.mStateTimes.mTimeStarted, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
            closedJobListItemView.mWhenDateTextView.setText(TimeFormatter.jobWhenStringDate(stampedJob.mStampedJob.mJob.mStateTimes.mTimeStarted, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
        }
        else if (stampedJob.mStampedJob.mJob.mStateTimes.mClosed!=0)
        {
            closedJobListItemView.mWhenTimeTextView.setText(TimeFormatter.jobWhenStringTime(stampedJob.mStampedJob.mJob.mStateTimes.mClosed, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
            closedJobListItemView.mWhenDateTextView.setText(TimeFormatter.jobWhenStringDate(stampedJob.mStampedJob.mJob.mStateTimes.mClosed, (int) stampedJob.mStampedJob.mJob.mTimeZoneOffset));
        }
        else
        {
            closedJobListItemView.mWhenTimeTextView.setText("");
            closedJobListItemView.mWhenDateTextView.setText("");
        }

        // All three texts are blanked first, so a recycled row keeps no price, duration or
        // distance from an earlier job when the checks below skip it.
        closedJobListItemView.mPriceTextView.setText("");
        closedJobListItemView.mDurationTextView.setText("");
        closedJobListItemView.mDistanceTextView.setText("");

        // No fare is shown for jobs whose account source is 19
        boolean rideFareAvailable = stampedJob.mStampedJob.mJob.mAccount.mSource != 19;
        if (stampedJob.mStampedJob.mJob.mExtra.mRideFare != null && rideFareAvailable)
        {
            String currencySign = "";
            // A fare type of 0 marks the fare as unknown and prefixes it with a tilde; for
            // example, currency EUR and price 12.5 give "~ EUR 12.50". String.format uses the
            // default locale, so the decimal separator can differ.
            boolean rideFareTypeUnknown = stampedJob.mStampedJob.mJob.mExtra.mRideFare.mType == 0;
            if (rideFareTypeUnknown)
                currencySign = "~";

            String priceString = String.format("%s %s %.2f", currencySign, stampedJob.mStampedJob.mJob.mExtra.mRideFare.mCurrency, stampedJob.mStampedJob.mJob.mExtra.mRideFare.mPrice);
            closedJobListItemView.mPriceTextView.setText(priceString);
        }
        // A positive paid price overwrites the fare text from the block above. It borrows the
        // fare's currency when a fare exists and otherwise prints only the amount; for example,
        // 20.0 with no fare gives " 20.00".
        if(stampedJob.mStampedJob.mJob.mAccount.mPricePaid > 0 && rideFareAvailable)
        {
            String currencySign = stampedJob.mStampedJob.mJob.mExtra.mRideFare != null ? stampedJob.mStampedJob.mJob.mExtra.mRideFare.mCurrency : "";

            closedJobListItemView.mPriceTextView.setText(String.format("%s %.2f", currencySign, stampedJob.mStampedJob.mJob.mAccount.mPricePaid));
        }

        // Distance is shown only for a route with a positive distance; zero leaves the blanked
        // text.
        if ((stampedJob.mStampedJob.mJob.mRoute!=null) && (stampedJob.mStampedJob.mJob.mRoute.mDistance>0.0f))
        {
            closedJobListItemView.mDistanceTextView.setText( DistanceFormatter.distanceToString(stampedJob.mStampedJob.mJob.mRoute.mDistance));
        }

        long duration = 0;
            if ((stampedJob.mStampedJob.mJob.mStateTimes != null) && (stampedJob.mStampedJob.mJob.mStateTimes.mTimeDropOff > 0) && (stampedJob.mStampedJob.mJob.mStateTimes.mTimePickedUp > 0)) {
                // Duration needs both drop-off and pickup to be set. The difference is divided by
                // 1000 before formatting; for example, drop-off 1,090,000 minus pickup 1,000,000
                // gives 90,000, which is formatted as 90. A drop-off that is not after pickup
                // gives no duration.
                duration = stampedJob.mStampedJob.mJob.mStateTimes.mTimeDropOff - stampedJob.mStampedJob.mJob.mStateTimes.mTimePickedUp;

                if (duration>0)
                {
                    closedJobListItemView.mDurationTextView.setText(TimeFormatter.digitalDurationToString((int)(duration/1000)));
                }
            }

        // TextResUtils maps the job state to a string resource id, and setText with an int loads
        // that resource.
        closedJobListItemView.mStatusTextView.setText(TextResUtils.getExtendedJobStateToResId(stampedJob.mStampedJob.mJob.mState));
        closedJobListItemView.mPickUpTextView.setText(stampedJob.mStampedJob.mJob.mRoute.mFromText);

        // The drop-off line and its ride and destination icons are shown only when the route's
        // destination reports itself valid. All three are set in both branches so that recycled
        // rows are reset.
        if (stampedJob.mStampedJob.mJob.mRoute.mTo.isValid())
        {
            closedJobListItemView.itemView.findViewById(R.id.view_closed_job_list_item_ride_icon).setVisibility(View.VISIBLE);
            closedJobListItemView.itemView.findViewById(R.id.view_closed_job_list_item_destination_icon).setVisibility(View.VISIBLE);
            closedJobListItemView.mDropOffView.setVisibility(View.VISIBLE);
            closedJobListItemView.mDropOffTextView.setText(stampedJob.mStampedJob.mJob.mRoute.mToText);
        }
        else
        {
            closedJobListItemView.itemView.findViewById(R.id.view_closed_job_list_item_ride_icon).setVisibility(View.GONE);
            closedJobListItemView.itemView.findViewById(R.id.view_closed_job_list_item_destination_icon).setVisibility(View.GONE);
            closedJobListItemView.mDropOffView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind. It uses the job captured here at bind time.
        closedJobListItemView.mCardBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mContext must be a CyriDorBase in either branch or the casts throw
                // ClassCastException.
                if(CyriDorAppSettings.rateDriverEnabled) {
                    // With rating enabled, the dialog is shown under the tag "dialog" through the
                    // activity's support fragment manager; otherwise the tracker fragment is
                    // handed to the activity's addFragment.
                    RateDriverDialog rateDriverDialog = RateDriverDialog.newInstance(Long.valueOf(stampedJob.mStampedJob.mJob.mId));
                     rateDriverDialog.show(((CyriDorBase) mContext).getSupportFragmentManager().
                            beginTransaction(), "dialog");
                }
                else{
                    RideTrackerFragment rideTrackerFragment = RideTrackerFragment.newInstance(stampedJob.mStampedJob.mJob.mId);
                    ((CyriDorBase) mContext).addFragment(rideTrackerFragment);
                }
            }
        });
    }

    /**
     * Pairs a StampedJob with an ordering so that Collections.sort can order the rows by stamp.
     */
    class StampedJobWrapper implements Comparable<StampedJobWrapper> {
        MyJobsTracker.StampedJob mStampedJob;

        public StampedJobWrapper(MyJobsTracker.StampedJob stampedJob) {
            mStampedJob = stampedJob;
        }

        @Override
        public int compareTo(StampedJobWrapper another) {
            // Descending sort
            if (another.mStampedJob.mStamp>mStampedJob.mStamp) {
                // Larger stamps sort first, so stamps 9 and 5 give 9 before 5. Equal stamps
                // compare as 0, and Collections.sort, being stable, keeps them in input order.
                return 1;
            } else if (another.mStampedJob.mStamp == mStampedJob.mStamp) {
                return 0;
            } else {
                return -1;
            }
        }
    }
    /**
     * The index is a position in the sorted array, the same as the adapter position. An index
     * outside 0 to getItemCount minus 1 throws ArrayIndexOutOfBoundsException.
     */
    public MyJobsTracker.StampedJob getStampedJob (final int index)
    {
        return mStampedJobs[index].mStampedJob;
    }

    /**
     * Replaces all rows. An empty list clears the adapter, and the given list is read only during
     * this call, not kept.
     */
    public void setStampedJobs(List<MyJobsTracker.StampedJob> j) {
        List<StampedJobWrapper> jobWrappers = new ArrayList<StampedJobWrapper>();

        for (MyJobsTracker.StampedJob clientJob : j) {
            jobWrappers.add(new StampedJobWrapper(clientJob));
        }

        Collections.sort(jobWrappers);

        mStampedJobs = new StampedJobWrapper[jobWrappers.size()];
        // The array is presized to the list size, so toArray fills and returns that same array.
        mStampedJobs = jobWrappers.toArray(mStampedJobs);

        // Makes the RecyclerView rebind every visible row from the new array.
        notifyDataSetChanged();
    }
    /**
     * Returns a new list of the jobs in the current sorted order; changing that list does not
     * change the adapter.
     */
    public ArrayList<MyJobsTracker.StampedJob> getcardRequests() {

        ArrayList<MyJobsTracker.StampedJob> currentStampedJobs = new ArrayList<MyJobsTracker.StampedJob>();

        for (int i = 0; i < mStampedJobs.length; i++) {
            currentStampedJobs.add(mStampedJobs[i].mStampedJob);
        }
        return currentStampedJobs;
    }
}
