/*
 * Edits the shared-ride settings of the current booking and writes them back when OK is pressed.
 * initialize() finds the views and wires the listeners. It then calls setupView() to size and seed
 * the earliest-pickup, latest-arrival and companion seek bars from the booking manager's pickup
 * time, route estimate, vehicle type and any stored SharedRideExtras. Finally it checks Enabled or
 * Disabled depending on whether stored extras exist. Each seek bar listener keeps one field in
 * step with its label, and setShareDetails() copies those fields and the two checkers into a new
 * SharedRideExtras. The checker click listeners read maxSeekBar, so they rely on initialize()
 * having found it before any click.
 */
package com.cyridor.app.base.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.widget.ToggleCheckerButton;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.SharedRideExtras;
import com.cyridor.util.TimeFormatter;

public class BookingFlowExtraShareDialogFragment extends BookingDialogFragment {
    ToggleCheckerButton mWomenCheckBox;
    ToggleCheckerButton mVerifyCheckBox;

    /**
     * Companion limit, kept equal to maxSeekBar's progress from setupView onward.
     */
    int mMaxCompanions;
    /**
     * Epoch milliseconds, comparable with System.currentTimeMillis(); mPickupTime is read from the
     * booking's when calendar in setupView and the other two are derived from it.
     */
    long mLatestArrival;
    long mEarliestPickup;
    long mPickupTime;

    public ProviderManager.ProviderListItem mProviderItem;
    private RadioButton mDisabledRadioButton;
    RadioButton mEnabledRadioButton;

    FrameLayout mRideshareFrameLayout;
    private SeekBar latestSeekBar;
    private SeekBar maxSeekBar;
    private Button mCloseButton;

    private SeekBar earliestSeekBar;
    TextView earliestNumberTextView;
    TextView latestNumberTextView;
    TextView maxNumberTextView;
    private RadioGroup mRideshareRadioGroup;
    private Button mOkButton;

    CyriDorAppBase mApp;
    private Handler mHandler;

    public static BookingFlowExtraShareDialogFragment newInstance() {
        BookingFlowExtraShareDialogFragment fragment = new BookingFlowExtraShareDialogFragment();
        return fragment;
    }

    public BookingFlowExtraShareDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_booking_rideshare, null);
        mCustomToolbar = (CustomToolbar) getActivity().findViewById(
                R.id.toolbar);
        // initialize runs on every creation, so the dialog is always seeded from the booking
        // manager; the savedInstanceState bundle is passed in but not read.
        initialize(savedInstanceState, view);
        return view;
    }

    @SuppressWarnings("unused")
    public void initialize(Bundle savedInstanceState, View dialog) {
        mApp = (CyriDorAppBase) getActivity().getApplication();
        mHandler = new Handler();

        mRideshareFrameLayout = (FrameLayout) dialog.findViewById(R.id.dialog_booking_rideshare_settings_layout);

        mRideshareRadioGroup = (RadioGroup) dialog.findViewById(R.id.dialog_booking_rideshare_radiogroup);
        mDisabledRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_booking_rideshare_disabled);
        mEnabledRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_booking_rideshare_enabled);

        // Only hides or shows the settings panel; whether sharing is on is read from
        // mEnabledRadioButton when OK is pressed.
        mRideshareRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // checkedId is the RadioButton selected
                if (checkedId == R.id.dialog_booking_rideshare_disabled) {
                    mRideshareFrameLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.dialog_booking_rideshare_enabled) {
                    mRideshareFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        mWomenCheckBox = (ToggleCheckerButton) dialog.findViewById(R.id.dialog_booking_rideshare_women_checker);
        mWomenCheckBox.setGravity(Gravity.CENTER);
        // Starts off; it is switched on later only if stored extras ask for it.
        mWomenCheckBox.toggleOffInstant();
        mWomenCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the provider capacities report no female share, a click caps the companion
                // bar at the vehicle's seats minus two before toggling.
                if (mApp.getProviderManager().getProviderCapacities().hasFemaleShare() == false) {
                    maxSeekBar.setMax(mApp.getBookingManager().getVehicleType().seats - 2);
                }
                mWomenCheckBox.toggle();

            }
        });

        mVerifyCheckBox = (ToggleCheckerButton) dialog.findViewById(R.id.dialog_booking_rideshare_require_verification);
        mVerifyCheckBox.setGravity(Gravity.CENTER);
        mVerifyCheckBox.toggleOffInstant();
        mVerifyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same cap as the women checker on this click.
                if (mApp.getProviderManager().getProviderCapacities().hasFemaleShare() == false) {
                    maxSeekBar.setMax(mApp.getBookingManager().getVehicleType().seats - 2);
                }

                mVerifyCheckBox.toggle();
            }
        });
        earliestNumberTextView = (TextView) dialog.findViewById(R.id.sharePrefEarliestNumberTextView);
        earliestSeekBar = (SeekBar) dialog.findViewById(R.id.sharePrefEarliestSeekBar);
        latestNumberTextView = (TextView) dialog.findViewById(R.id.sharePrefLatestNumberTextView);
        latestSeekBar = (SeekBar) dialog.findViewById(R.id.sharePrefLatestSeekBar);
        maxNumberTextView = (TextView) dialog.findViewById(R.id.sharePrefMaxNumberTextView);
        maxSeekBar = (SeekBar) dialog.findViewById(R.id.sharePrefMaxSeekBar);


        mOkButton = (Button) dialog.findViewById(R.id.dialog_booking_rideshare_ok_button);
        mCloseButton = (Button) dialog.findViewById(R.id.dialog_booking_rideshare_close_button);



        // Needs every seek bar, label and button found above; it runs before the radio state below
        // is set.
        setupView();
        SharedRideExtras ride = mApp.getBookingManager().getSharedRideExtras();


        // No stored extras means sharing is off: Disabled is checked and the panel hidden;
        // otherwise Enabled is checked and the panel shown.
        if (ride == null) {
            mRideshareFrameLayout.setVisibility(View.GONE);
            mDisabledRadioButton.toggle();
            mDisabledRadioButton.clearAnimation();
            mEnabledRadioButton.clearAnimation();
        } else {
            mRideshareFrameLayout.setVisibility(View.VISIBLE);
            mEnabledRadioButton.toggle();
            mDisabledRadioButton.clearAnimation();
            mEnabledRadioButton.clearAnimation();

            // The checkers are switched on through the handler 100 ms later, so this runs after
            // initialize has returned rather than during it.
            if (ride.mOnlyWomen.equals("female")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWomenCheckBox.toggleOnInstant();
                    }
                }, 100);

            }
            if (ride.mVeriyCompanions) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVerifyCheckBox.toggleOnInstant();

                    }
                }, 100);

            }
        }


    }


    public void setupView() {
        // Captured once, so the earliest-bar listener always measures from the pickup time as it
        // was at setup.
        final long job_datetime = mApp.getBookingManager().getWhen().getTimeInMillis();


        mPickupTime = mApp.getBookingManager().getWhen().getTimeInMillis();
        mEarliestPickup = mPickupTime;


        // A stored earliest pickup of 0 counts as none.
        if (mApp.getBookingManager().getSharedRideExtras() != null && mApp.getBookingManager().getSharedRideExtras().mEarliestPickup != 0) {
            mEarliestPickup = mApp.getBookingManager().getSharedRideExtras().mEarliestPickup;
        }


        // Pickup more than an hour away: a 60-minute range, defaulting to 30 minutes early. Pickup
        // 15-60 minutes away: the range is the minutes left. Pickup within 15 minutes: a range of
        // 1, and the earliest bar is GONE.
        final int max_min;
        int default_min = 0;
        // Editing early and late time should be available for bookings more than 1 hour in advance
        if (System.currentTimeMillis() + (60 * 60 * 1000) > (mPickupTime)) {

            // Check if need to handle late situation
            if (System.currentTimeMillis() + (15 * 60 * 1000) < (mPickupTime)) {
                // Whole minutes until pickup; a pickup 40 minutes away gives max_min 40, so
                // progress 0 puts the earliest pickup at about now.
                max_min = (int) ((mPickupTime) - System.currentTimeMillis()) / 60 / 1000;
                earliestSeekBar.setVisibility(View.VISIBLE);
            } else {
                max_min = 1;
                earliestSeekBar.setVisibility(View.GONE);
            }
        } else {
            max_min = 60;
            default_min = 30;
        }


        // The bar starts at the stored earliest pickup if there is one. The label is computed
        // after mEarliestPickup is recomputed from the bar.

        earliestSeekBar.setMax(max_min);

        if (mApp.getBookingManager().getSharedRideExtras() != null && mApp.getBookingManager().getSharedRideExtras().mEarliestPickup != 0) {
            // Progress is max_min minus the stored lead in minutes; max_min 60 with a stored
            // earliest 20 minutes before pickup gives progress 40. SeekBar clamps progress to
            // 0..max_min.
            earliestSeekBar.setProgress(max_min - (int) ((mPickupTime - mEarliestPickup) / 60 / 1000));
        } else {
            earliestSeekBar.setProgress(max_min - default_min);
        }
        // Recomputed from the clamped progress, so the field lies between pickup minus max_min
        // minutes and pickup. Progress 30 of 60 gives pickup minus 30 minutes; within the hour
        // default_min is 0, so it equals pickup.
        mEarliestPickup = (mPickupTime) + Math.round((float) earliestSeekBar.getProgress()) * 1000 * 60 - (max_min) * 1000 * 60;
        earliestNumberTextView.setText(TimeFormatter.jobWhenStringTime(mEarliestPickup));

        earliestSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean arg2) {
                // Progress max_min means no lead, so the earliest pickup equals the pickup;
                // progress 0 means the full max_min minutes early.
                long delta = ((int) (max_min - progress)) * 60 * 1000;
                mEarliestPickup = job_datetime - delta;

                earliestNumberTextView.setText(TimeFormatter.jobWhenStringTime(mEarliestPickup));
            }
        });


        ClientJob job = ClientJob.createDefault();
        job.mRoute = mApp.getBookingManager().getRouteUpdater().getRoute();
        // Route duration estimate scaled by 1000 to milliseconds; the latest arrival is measured
        // from pickup plus this.
        final long delta = job.mRoute.mEstDuration * 1000;

        mLatestArrival = (mPickupTime) + delta;


        if (mApp.getBookingManager().getSharedRideExtras() != null && mApp.getBookingManager().getSharedRideExtras().mLatestArrival != 0) {
            mLatestArrival = mApp.getBookingManager().getSharedRideExtras().mLatestArrival;
        }


        // The bar starts at the stored latest arrival if there is one. The label is set after the
        // value is recomputed from the route estimate and the bar just below.


        latestSeekBar.setMax(60);
        if (mApp.getBookingManager().getSharedRideExtras() != null && mApp.getBookingManager().getSharedRideExtras().mLatestArrival != 0) {
            // Progress is the stored slack beyond pickup plus the estimated duration, in minutes;
            // pickup 10:00, a 20-minute estimate and a stored latest of 10:35 give 15. Values
            // outside 0..60 are clamped.
            latestSeekBar.setProgress((int) ((mLatestArrival - mPickupTime - delta) / 60 / 1000));
        } else {
            // Default slack of 30 minutes: pickup 10:00 with a 20-minute estimate yields 10:50.
            latestSeekBar.setProgress(30);
        }

        // Recomputed from the clamped bar so the field and label match the slider.
        mLatestArrival = (mPickupTime) + delta + Math.round((float) latestSeekBar.getProgress()) * 1000 * 60;
        latestNumberTextView.setText(TimeFormatter.jobWhenStringTime(mLatestArrival));

        latestSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean arg2) {
                // Latest arrival is the estimated arrival plus the chosen number of minutes
                mLatestArrival = (mPickupTime) + delta + progress * 60 * 1000;

                latestNumberTextView.setText(TimeFormatter.jobWhenStringTime(mLatestArrival));

            }
        });


        // Defaults to two companions unless stored extras give a positive count.
        int max = 2;
        maxNumberTextView.setText("2");

        if (mApp.getBookingManager().getSharedRideExtras() != null && mApp.getBookingManager().getSharedRideExtras().mMaxCompanions > 0) {
            maxNumberTextView.setText("" + mApp.getBookingManager().getSharedRideExtras().mMaxCompanions);
            max = mApp.getBookingManager().getSharedRideExtras().mMaxCompanions;
        }


        // The bar allows up to the free seats, which are the vehicle seats minus the booked
        // passengers. setProgress clamps, so 4 seats and 3 passengers turn a default of 2 into 1;
        // that is why mMaxCompanions is read back from the bar.
        maxSeekBar.setMax(mApp.getBookingManager().getVehicleType().seats - mApp.getBookingManager().getPassengers());
        maxSeekBar.setProgress(max);
        mMaxCompanions = maxSeekBar.getProgress();
        maxNumberTextView.setText("" + mMaxCompanions);
        maxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean arg2) {

                maxNumberTextView.setText("" + progress);
                mMaxCompanions = progress;

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saving happens only here; Close dismisses without touching the booking's extras.
                setShareDetails();
                dismiss();
            }
        });


        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    public Bundle saveSavedInstance() {
        // Intentionally left blank. No need for saved state.
        return null;
    }


    /**
     * Builds a fresh SharedRideExtras on every confirm and marks it as a shared ride; with Disabled
     * chosen the booking keeps none. Women-only is stored as "female" or an empty string, matching
     * the check in initialize().
     */
    public void setShareDetails() {

        SharedRideExtras extras = new SharedRideExtras();
        extras.mIsSharedRide = true;
        extras.mOnlyWomen = mWomenCheckBox.isChecked() ? "female" : "";
        extras.mVeriyCompanions = mVerifyCheckBox.isChecked();
        extras.mMaxCompanions = mMaxCompanions;
        extras.mLatestArrival = mLatestArrival;
        extras.mEarliestPickup = mEarliestPickup;

        // Extras are kept only while Enabled is checked; with Disabled any stored extras are
        // cleared.
        mApp.getBookingManager().setSharedRideExtras(mEnabledRadioButton.isChecked() ? extras : null);


        // Writes the pickup time captured in setupView back into the booking's when calendar.
        mApp.getBookingManager().getWhen().setTimeInMillis(mPickupTime);

    }
}
