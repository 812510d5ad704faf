/*
 * Fills a ride-status pane with the details of one client job, its vehicle and its company, and
 * lets the user call the driver. init must run first: it caches every view of the inflated pane.
 * updateJob and setVehicleInfo only store the job, its parsed tag JSON, the vehicle and the
 * company. refresh reads all of that stored state to set the texts and show or hide each section,
 * and does nothing while no job is stored. The driver avatar is fetched asynchronously through the
 * booker manager, and onDriverAvatar applies it on the UI thread only if the same driver is still
 * shown.
 */
package com.cyridor.app.base.fragment.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.components.fontmaterial.TextMaterial;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.geo.DistanceFormatter;
import com.cyridor.util.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields keep state between calls: the view references come from init, and the data fields
 * come from updateJob and setVehicleInfo. refresh dereferences the view fields, so calling it
 * before init fails on null views.
 */
public class ActiveJobPane {
    TextView mStateText;
    TextView mFromText;
    TextView mToText;
    TextMaterial mFromIcon;
    TextView mVehicleCallsignText;
    TextView mVehicleCompanyText;
    TextMaterial mRouteIcon;
    View mRouteSeperator;
    TextMaterial mToIcon;
    TextView mVehicleIdText;
    View mVehicleSeparator;
    TextView mVehicleTypeTextView;
    TextView mPassengerCountTextView;
    TextView mBagsCountTextView;
    TextView mBookedTimeTextView;
    TextView mBookedDateTextView;
    LinearLayout mFullPriceLinearLayout;
    LinearLayout mEstimatedPriceLinearLayout;
    TextView mEstimatedPriceTitleTextView;
    TextView mEstimatedPriceTextView;
    LinearLayout mPriceLinearLayout;
    TextView mPriceTitleTextView;
    TextView mPriceTextView;
    LinearLayout mDurationLinearLayout;
    TextView mDurationPriceTextView;
    LinearLayout mDistanceLinearLayout;
    TextView mDistanceTextView;

    TextView mDriverText;
    LinearLayout mPaneActiveRideToLinearLayout;
    FrameLayout mSetDestinationFrameLayout;
    LinearLayout mDriverFullView;
    ImageView mDriverImageView;
    TextView mPhoneNumberText;
    Button mCallDriverButton;
    ImageView mCallDriverImageView;
    View mDriverSeparator;
    /**
     * Both stay null until setVehicleInfo runs. refresh treats a null vehicle as "no vehicle
     * known" and hides the vehicle and driver rows.
     */
    VehicleInfo mVehicleInfo = null;
    VehicleInfoMap.CompanyInfo mCompanyInfo = null;
    /**
     * Parsed from the job's tag string in updateJob. If parsing throws, the field keeps whatever
     * it held before, which may be the previous job's tags.
     */
    JSONObject mJobTags = null;


    View mParentView;
    Context mParentContext;
    CyriDorAppBase mApp;
    ClientJob mJob;


    /**
     * The context is later cast to Activity in onDriverAvatar and used to start the dial intent,
     * so it must be the hosting activity. Nothing is shown until refresh is called.
     */
    public void init(Context context, View pane, CyriDorAppBase app) {
        mApp = app;
        mParentContext = context;
        mParentView = pane;
        mStateText = (TextView) mParentView.findViewById(R.id.pane_aride_state_txt);
        mFromText = (TextView) mParentView.findViewById(R.id.pane_aride_from_txt);
        mToText = (TextView) mParentView.findViewById(R.id.pane_aride_to_txt);
        mRouteSeperator = mParentView.findViewById(R.id.fragment_track_ride_pane_route_separator);
        mFromIcon = (TextMaterial) mParentView.findViewById(R.id.fragment_track_ride_pane_pickup_icon);
        mRouteIcon = (TextMaterial) mParentView.findViewById(R.id.fragment_track_ride_pane_ride_icon);
        mToIcon = (TextMaterial) mParentView.findViewById(R.id.fragment_track_ride_pane_destination_icon);

        mVehicleCallsignText = (TextView) mParentView.findViewById(R.id.vinfo_callsign_tv);
        mVehicleIdText = (TextView) mParentView.findViewById(R.id.vinfo_vehicleid_tv);
        mVehicleCompanyText = (TextView) mParentView.findViewById(R.id.vinfo_company_tv);
        mVehicleSeparator = mParentView.findViewById(R.id.fragment_track_ride_pane_vehicle_separator);
        mVehicleTypeTextView = (TextView) mParentView.findViewById(R.id.fragment_track_ride_pane_vehicle);
        mPassengerCountTextView = (TextView) mParentView.findViewById(R.id.fragment_track_ride_pane_passengers);
        mBagsCountTextView = (TextView) mParentView.findViewById(R.id.fragment_track_ride_pane_bags);
        mDriverText = (TextView) mParentView.findViewById(R.id.pane_activeride_driver_text);
        mPaneActiveRideToLinearLayout = (LinearLayout) mParentView.findViewById(R.id.pane_activeride_to_layout);
        mSetDestinationFrameLayout = (FrameLayout) mParentView.findViewById(R.id.setDestinationFrameLayout);
        mPhoneNumberText = (TextView) mParentView.findViewById(R.id.pane_activeride_driver_phone_number);
        mCallDriverButton = (Button) mParentView.findViewById(R.id.pane_activeride_call_driver_button);
        mCallDriverImageView = (ImageView) mParentView.findViewById(R.id.callButtonImageView);
        mDriverFullView = (LinearLayout) mParentView.findViewById(R.id.vinfo_driver_image_full);
        mDriverImageView = (ImageView) mParentView.findViewById(R.id.vinfo_driver_image);
        mDriverSeparator = mParentView.findViewById(R.id.fragment_track_ride_pane_driver_separator);

        mFullPriceLinearLayout = (LinearLayout) mParentView.findViewById(R.id.fragment_track_ride_pane_price);
        mEstimatedPriceLinearLayout = (LinearLayout) mParentView.findViewById(R.id.estimatedPriceLinearLayout);
        mEstimatedPriceTextView = (TextView) mParentView.findViewById(R.id.estimatedPriceTextView);
        mPriceLinearLayout = (LinearLayout) mParentView.findViewById(R.id.priceLinearLayout);
        mPriceTextView = (TextView) mParentView.findViewById(R.id.priceTextView);

        mBookedTimeTextView = (TextView) mParentView.findViewById(R.id.fragment_track_ride_pane_time);
        mBookedDateTextView = (TextView) mParentView.findViewById(R.id.fragment_track_ride_pane_date);
        mDurationLinearLayout = (LinearLayout) mParentView.findViewById(R.id.durationLinearLayout);
        mDurationPriceTextView = (TextView) mParentView.findViewById(R.id.durationTextView);
        mDistanceLinearLayout = (LinearLayout) mParentView.findViewById(R.id.distanceLinearLayout);
        mDistanceTextView = (TextView) mParentView.findViewById(R.id.distanceTextView);
    }

    /**
     * The job is only stored here. Call refresh afterwards to redraw the pane.
     */
    public void updateJob(ClientJob job) {
        mJob = job;
        try {
            mJobTags = new JSONObject(job.mExtra.mTags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either argument may be null. A null vehicle hides the vehicle section on the next refresh,
     * and the company info is only passed on to the company-name lookup.
     */
    public void setVehicleInfo(VehicleInfo vehicleInfo, VehicleInfoMap.CompanyInfo companyInfo) {
        mVehicleInfo = vehicleInfo;
        mCompanyInfo = companyInfo;
    }

    public void refresh() {
        if (mJob != null) {
            // The state is turned into a string resource id. Later branches compare this id with
            // the closed, passenger-on-board and canceled strings, so any new state mapping must
            // return those same ids to keep that behaviour.
            int state = TextResUtils.getExtendedJobStateToResId(mJob.mState);
            mStateText.setText(state);
            mFromText.setText(mJob.mRoute.mFromText);
            mToText.setText(mJob.mRoute.mToText);

            // Both price rows are hidden first, so at most one of them is visible after the
            // branches below.
            mPriceLinearLayout.setVisibility(View.GONE);
            mEstimatedPriceLinearLayout.setVisibility(View.GONE);
            if (mJob.mExtra.mRideFare != null) {
                mFullPriceLinearLayout.setVisibility(View.VISIBLE);
                // Fare type 0 is shown as an estimate with a "~" prefix. For example, currency
                // "EUR" and price 12.5 give "~ EUR 12.50"; a non-estimate gives " EUR 12.50", with
                // a leading space from the empty prefix.
                boolean isEstimate = mJob.mExtra.mRideFare.mType == 0;
                String priceText = String.format("%s %s %.2f", isEstimate ? "~" : "", mJob.mExtra.mRideFare.mCurrency, mJob.mExtra.mRideFare.mPrice);
                if (isEstimate) {
                    mEstimatedPriceLinearLayout.setVisibility(View.VISIBLE);
                    mEstimatedPriceTextView.setText(priceText);
                } else {
                    mPriceLinearLayout.setVisibility(View.VISIBLE);
                    mPriceTextView.setText(priceText);
                }
            } else {
                mFullPriceLinearLayout.setVisibility(View.GONE);
            }
            // A positive paid amount overrides the fare rows and is shown as the final price. For
            // example, 15.0 paid with fare currency "EUR" gives "EUR 15.00"; with no fare the
            // currency is empty, giving " 15.00".
            if (mJob.mAccount.mPricePaid > 0) {
                mPriceLinearLayout.setVisibility(View.GONE);
                mEstimatedPriceLinearLayout.setVisibility(View.GONE);
                String priceText = String.format("%s %.2f", mJob.mExtra.mRideFare != null ? mJob.mExtra.mRideFare.mCurrency : "", mJob.mAccount.mPricePaid);
                mFullPriceLinearLayout.setVisibility(View.VISIBLE);
                mPriceLinearLayout.setVisibility(View.VISIBLE);
                mPriceTextView.setText(priceText);

            }

            // A scheduled time of 0 marks an immediate booking: the pane shows the "as soon as
            // possible" text and an empty date. Otherwise both strings are formatted with the
            // job's time-zone offset, narrowed to int.
            if (mJob.mScheduledWhen != 0) {
                mBookedTimeTextView.setText(TimeFormatter.jobWhenStringTime(mJob.mScheduledWhen, (int) mJob.mTimeZoneOffset));
                mBookedDateTextView.setText(TimeFormatter.jobWhenStringDate(mJob.mScheduledWhen, (int) mJob.mTimeZoneOffset));
            } else {
                mBookedTimeTextView.setText(mParentContext.getResources().getString(R.string.As_soon_as_possible));
                mBookedDateTextView.setText("");
            }

            // Distance and duration are reset to hidden on every refresh. They only reappear for
            // closed jobs that have positive values.
            mDistanceLinearLayout.setVisibility(View.GONE);
            mDurationLinearLayout.setVisibility(View.GONE);

            if (state == R.string.job_status_closed) {
                if (mJob.mRoute != null && mJob.mRoute.mDistance > 0) {
                    mDistanceLinearLayout.setVisibility(View.VISIBLE);
                    mDistanceTextView.setText(DistanceFormatter.distanceToString(mJob.mRoute.mDistance));
                }


                // Both timestamps must be positive. Their difference is divided by 1000 before
                // formatting, so 900000 between pickup and drop-off is formatted as 900 seconds. A
                // zero or negative difference leaves the row hidden.
                if (mJob.mStateTimes != null && mJob.mStateTimes.mTimeDropOff > 0 && mJob.mStateTimes.mTimePickedUp > 0) {
                    // Set duration
                    long duration = mJob.mStateTimes.mTimeDropOff - mJob.mStateTimes.mTimePickedUp;
                    if (duration > 0) {
                        mDurationLinearLayout.setVisibility(View.VISIBLE);
                        mDurationPriceTextView.setText(TimeFormatter.digitalDurationToString((int) (duration / 1000L)));
                    }
                }
            }

            // The counts are only rewritten when the tag string is non-null; otherwise the
            // previous text stays on screen.
            if (mJob.mExtra.mTags != null) {
                mPassengerCountTextView.setText(Integer.toString(mJob.mExtra.mPassengers));
                mBagsCountTextView.setText(Integer.toString(mJob.mExtra.mBags));
            }

            // The separator above distance and duration is shown only if at least one of those two
            // rows is visible.
            if (mDistanceLinearLayout.getVisibility() == View.GONE && mDurationLinearLayout.getVisibility() == View.GONE) {
                mParentView.findViewById(R.id.fragment_track_ride_pane_duration_separator).setVisibility(View.GONE);
            } else {
                mParentView.findViewById(R.id.fragment_track_ride_pane_duration_separator).setVisibility(View.VISIBLE);
            }
            mSetDestinationFrameLayout.setVisibility(View.GONE);

            // With no destination text, the destination row and its icons are hidden and the
            // set-destination control is offered instead. The checks below can still hide that
            // control.
            if (mJob.mRoute.mToText == null || mJob.mRoute.mToText.isEmpty()) {
                mRouteSeperator.setVisibility(View.GONE);
                mRouteIcon.setVisibility(View.GONE);
                mToIcon.setVisibility(View.GONE);
                mPaneActiveRideToLinearLayout.setVisibility(View.GONE);

                mSetDestinationFrameLayout.setVisibility(View.VISIBLE);
            } else {
                mRouteSeperator.setVisibility(View.VISIBLE);
                mRouteIcon.setVisibility(View.VISIBLE);
                mToIcon.setVisibility(View.VISIBLE);
                mPaneActiveRideToLinearLayout.setVisibility(View.VISIBLE);
                mSetDestinationFrameLayout.setVisibility(View.GONE);
            }

            // The set-destination control is also hidden when the passenger is on board, when the
            // job is canceled, or when the app setting disallows it, whatever the destination
            // text.
            if (state == R.string.job_state_pob)
                mSetDestinationFrameLayout.setVisibility(View.GONE);
            if (state == R.string.job_status_canceled)
                mSetDestinationFrameLayout.setVisibility(View.GONE);
            if (!CyriDorAppSettings.canSetDestination)
                mSetDestinationFrameLayout.setVisibility(View.GONE);

            // The company name is looked up from the vehicle, the job's "pname" tag (an empty
            // string when there are no tags) and the company info. A null result hides both the
            // vehicle and driver sections.
            String companyName = VehicleInfoMap.getCompanyName(mVehicleInfo, mJobTags != null ? mJobTags.optString("pname") : "", mCompanyInfo);
            if (companyName != null) {

                boolean hasDriver = false; //For noting whether there is driver info and such


                mParentView.findViewById(R.id.pane_aride_job_vehicle_layout).setVisibility(View.VISIBLE);
                mVehicleCompanyText.setText(companyName);
                if (mVehicleInfo != null) {
                    mVehicleCallsignText.setText(mVehicleInfo.mCallsign);
                    // The vehicle number is prefixed with "#" only when the job has a non-zero
                    // company id. For example, number 42 gives "#42"; otherwise the text is empty.
                    String num = (mJob.mCompanyId == 0) ? "" : ("#" + Integer.toString(mVehicleInfo.mNum));
                    mVehicleIdText.setText(num);

                    if (mVehicleInfo.mDriver != null) {
                        // An app setting chooses between the driver's full name and the short
                        // form.
                        mDriverText.setText(CyriDorAppSettings.driverFullLastName ? mVehicleInfo.mDriver.getFullDriverName() : mVehicleInfo.mDriver.getShortDriverName());

                        if (mVehicleInfo.mDriver.mPhoneNumber != null && !mVehicleInfo.mDriver.mPhoneNumber.isEmpty()) {
                            mPhoneNumberText.setText(mVehicleInfo.mDriver.mPhoneNumber);
                            // The listener reads mVehicleInfo when clicked, not when set, so it
                            // dials the number of whichever vehicle is stored at that moment.
                            mCallDriverButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callDriver(mVehicleInfo.mDriver.mPhoneNumber);
                                }
                            });
                            mPhoneNumberText.setVisibility(View.VISIBLE);
                            mCallDriverButton.setVisibility(View.VISIBLE);
                            mCallDriverImageView.setVisibility(View.VISIBLE);
                        } else {
                            mPhoneNumberText.setVisibility(View.GONE);
                            mCallDriverButton.setVisibility(View.GONE);
                            mCallDriverImageView.setVisibility(View.GONE);
                        }
                        // The driver id is captured so that onDriverAvatar can ignore an avatar
                        // that arrives after the shown driver has changed.
                        if (CyriDorAppSettings.driverPicturesEnabled) {
                            final int driverId = (int) mVehicleInfo.mDriver.mId;
                            mApp.getBookerManager().getDriverAvatar(driverId, new BookerManager.BookingAvatarListener() {
                                @Override
                                public void onReceiveAvatar(Bitmap avatar, Bitmap avatarSmall) {
                                    onDriverAvatar(avatar, driverId);
                                }
                            });
                        }
                        hasDriver = true;

                    }
                }

                // These calls run after the fields are filled. They override the VISIBLE set at
                // the start of this block, so the vehicle views are hidden whenever no vehicle is
                // stored.
                mParentView.findViewById(R.id.vehicleTextView).setVisibility((mVehicleInfo == null) ? View.GONE : View.VISIBLE);
                mParentView.findViewById(R.id.pane_aride_job_vehicle_layout).setVisibility((mVehicleInfo == null) ? View.GONE : View.VISIBLE);
                mVehicleCallsignText.setVisibility((mVehicleInfo == null) ? View.GONE : View.VISIBLE);
                mVehicleIdText.setVisibility((mVehicleInfo == null) ? View.GONE : View.VISIBLE);
                mParentView.findViewById(R.id.fragment_track_ride_pane_vehicle_separator).setVisibility((mVehicleInfo == null) ? View.GONE : View.VISIBLE);

                // The driver row and its separator appear only when the vehicle carries driver
                // data.
                mParentView.findViewById(R.id.pane_aride_job_driver_layout).setVisibility(hasDriver ? View.VISIBLE : View.GONE);
                mParentView.findViewById(R.id.fragment_track_ride_pane_driver_separator).setVisibility(hasDriver ? View.VISIBLE : View.GONE);

            } else {
                mParentView.findViewById(R.id.pane_aride_job_vehicle_layout).setVisibility(View.GONE);
                mParentView.findViewById(R.id.pane_aride_job_driver_layout).setVisibility(View.GONE);
            }

        }
    }
    /**
     * An ACTION_CALL intent with a "tel:" URI places the call directly instead of opening the
     * dialer, which on Android requires the CALL_PHONE permission.
     */
    final void callDriver (String phone) {
        String dial = "tel:" + phone;
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(dial));
        mParentContext.startActivity(callIntent);
    }

    /**
     * This may be called from the avatar fetch's thread, so the view update is posted to the
     * activity's UI thread.
     */
    final void onDriverAvatar(final Bitmap bitmap, final int id) {
            ((Activity) mParentContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The image is applied only if a driver is still shown, that driver's id
                    // equals the id the request was made for, and a bitmap arrived. Otherwise the
                    // current image is left unchanged.
                    if (mVehicleInfo != null && mVehicleInfo.mDriver != null) {
                        if (id == mVehicleInfo.mDriver.mId) {
                            if (bitmap != null) {
                                mDriverImageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            });

        }
}
