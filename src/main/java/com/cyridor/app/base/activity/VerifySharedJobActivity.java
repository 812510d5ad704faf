/*
 * Shows a pending ride-share join request for one job and lets the user accept or reject it.
 * onCreate reads the job and client ids from the intent, binds the views, hides the detail rows
 * and asks BookerManager for the request. The request comes back through onGetVerifyJobSuccess,
 * which fills the views. Accept or Reject calls verifyJob. On success the displayJob flag is set
 * and the jobs tracker is refreshed, so the next type-1 event from either tracker finishes the
 * activity. Tracker subscriptions follow onResume/onPause and the target job id follows
 * onStart/onStop.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.widget.ProfileGrid;
import com.cyridor.app.managers.ActiveJobTracker;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.rideshare.RideShareJoinRequest;
import com.cyridor.util.CO2Formatter;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from BookerManager and two trackers with itself as the handler, so every
 * result and event lands on the fields below.
 */
public class VerifySharedJobActivity extends FragmentActivity
        implements ActiveJobTracker.ActiveJobListener, BookerManager.BookerVerifySharedJobResponseHandler, MyJobsTracker.JobTrackerListener
{
    private CyriDorAppBase mApp;

    /**
     * Both ids stay 0 when the extras are missing. A zero job id skips both the fetch in onCreate
     * and the target setting in onStart.
     */
    long mVerifyClientId;
    long mJobId;

    /**
     * Set by onVerifyJobSuccess and consumed by the next type-1 event in either listener. It is
     * cleared before finish() so the finish runs once.
     */
    boolean displayJob = false;
    boolean verify = false;

    LinearLayout mLoadingLayout;
    LinearLayout mContentLayout;

    TextView mSavingsPrice;
    TextView mSavingsTotalPrice;
    private TextView mSavingsNewPrice;
    TextView mSavingsCo2;
    ProgressBar mSavingsCostBar;

    TextView mCurrentPickUpTextView;
    TextView mNewPickUpTextView;
    TextView mCurrentDropOffTextView;
    TextView mNewDropOffTextView;
    TextView mCurrentPassengerAmountTextView;
    TextView mNewPassengerCountTextView;
    TextView mNewCostTextView;

    View mCurrentRideLayout;
    Button mAcceptButton;

    Button mRejectButton;

    ProfileGrid mProfileGrid;
    private TextView additionalPassengersCountTextView;

    View mMoreButton;

    private View additionalPassengersContainer;

    /**
     * Rows kept hidden until the More button is pressed; filled in onCreate before hideMoreInfo
     * runs.
     */
    private List<View> revealableViews = new ArrayList<View>();
    /**
     * Stays null until onGetVerifyJobSuccess. updateVerifyJob uses null to mean "still loading".
     */
    private RideShareJoinRequest joinRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (CyriDorAppBase) this.getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong yields 0 for a missing key, but parseLong throws on a null or non-numeric
            // string. In that case mJobId is already set, mVerifyClientId stays 0, and the error
            // is only logged.
            try {
                mJobId = extras.getLong("jobid");
                mVerifyClientId = Long.parseLong(extras.getString("verify_client_id"));
            } catch (Exception ex) {
                Log.d("Cyridor", "ERROR VerifySharedJobActivity onCreate parsing extras " + ex);
            }
        }

        this.setContentView( R.layout.dialog_verify_shared_ride );


        mProfileGrid = (ProfileGrid)this.findViewById( R.id.verifyProfileGrid );
        additionalPassengersCountTextView = (TextView) this.findViewById(R.id.verifyAdditionalPassengersCountTextView );
        additionalPassengersContainer = this.findViewById(R.id.verifyAdditionalPassengersContainer);

        mSavingsPrice = (TextView) this.findViewById(R.id.verifySavingsPrice);
        mSavingsTotalPrice = (TextView) this.findViewById(R.id.verifySavingsPriceHigh);
        mSavingsNewPrice = (TextView) this.findViewById(R.id.verifyNewPrice);
        mSavingsCo2 = (TextView) this.findViewById(R.id.verifySavingsCo2);
        mSavingsCostBar = (ProgressBar) this.findViewById(R.id.verifySavingsPriceBar);

        mNewPickUpTextView = (TextView) this.findViewById(R.id.verifyNewPickupTextView);
        mNewDropOffTextView = (TextView) this.findViewById(R.id.verifyNewDropOffTextView);
        mNewPassengerCountTextView = (TextView) this.findViewById(R.id.verifyNewPassengerTextView);
        mNewCostTextView = (TextView) this.findViewById(R.id.verifyNewCostTextView);

        mCurrentPickUpTextView = (TextView) this.findViewById(R.id.verifyCurrentPickupTextView);
        mCurrentDropOffTextView = (TextView) this.findViewById(R.id.verifyCurrentDropOffTextView);
        mCurrentPassengerAmountTextView = (TextView) this.findViewById(R.id.verifyCurrentPassengerTextView);
        mCurrentRideLayout = this.findViewById(R.id.verifyCurrentRideLayout);

        // The current-ride block starts hidden and only revealMoreInfo shows it.
        mCurrentRideLayout.setVisibility(View.GONE);

        revealableViews.add(this.findViewById(R.id.verifyNewPriceLayout));
        revealableViews.add(this.findViewById(R.id.verifyNewPassengerCountLayout));
        revealableViews.add(this.findViewById(R.id.verifyCurrentRideInfoTitle));
        revealableViews.add(this.findViewById(R.id.verifyCurrentPickupLayout));
        revealableViews.add(this.findViewById(R.id.verifyCurrentDropOffLayout));
        revealableViews.add(this.findViewById(R.id.verifyCurrentPassengerCountLayout));
        revealableViews.add(this.findViewById(R.id.verifyCurrentPriceLayout));

        // Must run after revealableViews is filled; on an empty list it would hide nothing.
        hideMoreInfo();

        mMoreButton = this.findViewById(R.id.verifyMoreInfo);
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealMoreInfo();
            }
        });

        mAcceptButton = (Button) this.findViewById(R.id.verifyAcceptButton);
        mRejectButton = (Button) this.findViewById(R.id.verifyRejectButton);
        mLoadingLayout = (LinearLayout) this.findViewById(R.id.verifyLoadingLayout);
        mContentLayout = (LinearLayout) this.findViewById(R.id.verifyContentLayout);


        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyJob(true);
            }
        });

        mRejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyJob(false);
            }
        });

        mApp.getBookerManager().getMyJobsTracker().refresh();

        // The reply arrives asynchronously through onGetVerifyJobSuccess or onGetVerifyJobFail.
        if (mJobId != 0) {
            mApp.getBookerManager().getVerifyJob(mVerifyClientId, mJobId, this);
        }

        // Shows the loading layout if no request has been stored yet.
        fullUpdate();
    }

    /**
     * Hiding the More button makes the reveal one-shot. Each row fades from alpha 0 to 1 over 500
     * ms.
     */
    final void revealMoreInfo(){
        mMoreButton.setVisibility(View.GONE);
        mCurrentRideLayout.setVisibility(View.VISIBLE);
        for(View v : revealableViews){
            v.setVisibility(View.VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            v.startAnimation(anim);
        }

    }

    private void hideMoreInfo(){
        for(View v : revealableViews){
            v.setVisibility(View.GONE);
        }
    }

    /**
     * st is true for Accept and false for Reject. The outcome comes back through
     * onVerifyJobSuccess or onVerifyJobFail.
     */
    public void verifyJob(boolean st) {
        verify = st;
        mApp.getBookerManager().verifyJob(mVerifyClientId, mJobId, st, false, this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onActiveJobEvent compares against this id to decide whether an event concerns this job.
        if (mJobId != 0)
        {
            mApp.getBookerManager().getPendingTracker().getActiveJobTracker().setTargetJobId(mJobId);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Resets the target so the tracker no longer points at this job after the screen is gone.
        mApp.getBookerManager().getPendingTracker().getActiveJobTracker().setTargetJobId(0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the subscriptions in onResume, so no callbacks reach a paused activity.
        mApp.getBookerManager().getPendingTracker().getActiveJobTracker().unsubscribe(this);
        mApp.getBookerManager().getMyJobsTracker().unsubscribe(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception while subscribing or redrawing is only printed, leaving the screen as it
        // was.
        try
        {
            mApp.getBookerManager().getPendingTracker().getActiveJobTracker().subscribe(this);
            mApp.getBookerManager().getMyJobsTracker().subscribe(this);
            fullUpdate();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void fullUpdate()
    {
        updateVerifyJob();
    }

    /**
     * "with" fields fill the new-ride views and "without" fields fill the current-ride views.
     */
    public void updateVerifyJob()
    {
        if(joinRequest == null){
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);

            loadAvatar(joinRequest.requester);

            // Counts the passengers the request adds. For example, with 5 and without 2 gives 3.
            // The container appears only when the count exceeds 1, and the label shows one less,
            // here 2.
            int additionalPassengerCount = joinRequest.with.passenger_count - joinRequest.without.passenger_count;

            if ((additionalPassengerCount) > 1) {
                additionalPassengersContainer.setVisibility(View.VISIBLE);
                additionalPassengersCountTextView.setText(String.valueOf(additionalPassengerCount - 1));
            } else {
                additionalPassengersContainer.setVisibility(View.GONE);
            }

            // For Savings
            long newPrice = joinRequest.with.savings.fare.base_amount - joinRequest.with.savings.fare.saved_amount;
            mSavingsPrice.setText(joinRequest.with.savings.fare.currency +
                    " " + PriceFormatter.formatAmount(joinRequest.with.savings.fare.saved_amount));
            mSavingsTotalPrice.setText(PriceFormatter.formatAmount(joinRequest.with.savings.fare.base_amount));
            mSavingsCostBar.setMax((int) joinRequest.with.savings.fare.base_amount);
            mSavingsCostBar.setProgress((int) newPrice);
            mSavingsNewPrice.setText(joinRequest.with.savings.fare.currency
                            + " " + PriceFormatter.formatAmount(joinRequest.with.savings.fare.base_amount - joinRequest.with.savings.fare.saved_amount)

            );
            // Math.abs shows a negative saved_co2 as a positive amount.
            mSavingsCo2.setText(CO2Formatter.formatAmount(Math.abs(joinRequest.with.savings.env.saved_co2)));

            // Offsets are multiplied by 1000 to match the millisecond times from secToMs. For
            // example, 3600 becomes 3600000.
            int currentOffset = joinRequest.with.timezone_offset * 1000;
            int otherOffset = joinRequest.without.timezone_offset * 1000;

            mNewPickUpTextView.setText(TimeFormatter.jobWhenStringTime(secToMs(joinRequest.with.expected_pickup), currentOffset)
                    + " " + TimeFormatter.jobWhenStringDate(secToMs(joinRequest.with.expected_pickup), currentOffset));

            // Drop-off is pickup plus duration, both in seconds. For example, 1000 + 600 = 1600 s,
            // which is 1600000 ms after secToMs.
            long dropOff = joinRequest.with.expected_pickup + joinRequest.with.duration;
            mNewDropOffTextView.setText(TimeFormatter.jobWhenStringTime(secToMs(dropOff), currentOffset)
                    + " " + TimeFormatter.jobWhenStringDate(secToMs(dropOff), currentOffset)
            );

            mNewPassengerCountTextView.setText(String.valueOf(joinRequest.with.passenger_count));
            mNewCostTextView.setText(joinRequest.with.savings.fare.currency + " " + PriceFormatter.formatAmount(newPrice));


            mCurrentPickUpTextView.setText(TimeFormatter.jobWhenStringTime(secToMs(joinRequest.without.expected_pickup), otherOffset)
                    + " " + TimeFormatter.jobWhenStringDate(secToMs(joinRequest.without.expected_pickup), otherOffset));

            long dropOffOther = joinRequest.without.expected_pickup + joinRequest.without.duration;
            mCurrentDropOffTextView.setText(TimeFormatter.jobWhenStringTime(secToMs(dropOffOther), otherOffset)
                    + " " + TimeFormatter.jobWhenStringDate(secToMs(dropOffOther), otherOffset)
            );

            mCurrentPassengerAmountTextView.setText(String.valueOf(joinRequest.without.passenger_count));

        }
    }

    /**
     * sec is a long, so the product is computed in long arithmetic.
     */
    private long secToMs(long sec){
        return 1000 * sec;
    }

    /**
     * ProfileGrid takes an array, so the single requester is wrapped in a one-element array before
     * the reveal is triggered.
     */
    private void loadAvatar(RideShareJoinRequest.ClientInfo requesterInfo){
        RideShareJoinRequest.ClientInfo[] info = new RideShareJoinRequest.ClientInfo[1];
        info[0] = requesterInfo;
        mProfileGrid.setPeople(info);
        mProfileGrid.triggerReveal();
    }

    @Override
    public void onGetVerifyJobSuccess(final RideShareJoinRequest req) {
        // Stores the request first so updateVerifyJob leaves the loading state.
        this.joinRequest = req;
        updateVerifyJob();
    }

    @Override
    public void onGetVerifyJobFail(int code){
        // Only logged; the loading layout stays visible.
        Log.d("CyriDor", "VerifyShareJob get failed " + code);
    }

    @Override
    public void onVerifyJobSuccess() {
        // Cancels the notification, then arms displayJob and refreshes the jobs tracker. The
        // finish happens later, when the refresh produces a type-1 event.
        cancelVerifyNotification();
        displayJob = true;
        mApp.getBookerManager().getMyJobsTracker().refresh();
    }

    public void cancelVerifyNotification()
    {
        // Cancels the notification posted under id 100 by this app.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }

    public void displayJob()
    {
        finish();
    }
    @Override
    public void onVerifyJobFail(int errcode) {
        // A failed accept or reject is only logged; the buttons remain usable for another try.
        Log.d("CyriDor", "VerifyShareJob failed " + errcode);
    }

    @Override
    public void onActiveJobEvent(int type) {
        // The target is 0 after onStop, so while stopped this is true only if mJobId is also 0.
        boolean is_target_job = (mApp.getBookerManager().getPendingTracker().getActiveJobTracker().getTargetJobId() == mJobId);
        switch (type)
        {
            // Only event type 1 is handled; other types are ignored.
            case 1:
                if (is_target_job)
                {
                    if (displayJob)
                    {
                        displayJob = false;
                        displayJob();
                    }
                    else
                        fullUpdate();
                }
                break;
        }
    }

    @Override
    public void onJobsEvent(int type, long jobId) {
        switch (type)
        {
            // jobId is ignored here. Unlike onActiveJobEvent, any type-1 jobs event refreshes or
            // finishes, whatever the target.
            case 1:
                if (displayJob)
                {
                    displayJob = false;
                    displayJob();
                }
                else
                    fullUpdate();
        }
    }
}
