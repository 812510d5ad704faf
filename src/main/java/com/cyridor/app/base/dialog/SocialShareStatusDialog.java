/*
 * Builds and shows the shareable status posts for one booked job on a single social network.
 * newInstance puts the network identifier and job id into the arguments. onCreate reads the
 * identifier and caches the app and live source. onCreateView inflates the layout, colours it from
 * the network's theme and then calls refreshPosts. refreshPosts reads the job, vehicle and company
 * data, turns them into a list of posts and hands that list to Social under the identifier.
 * onSocialEvent then follows the posting with a progress dialog and toasts, and closes the dialog
 * on success.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.dialog.adapter.FacebookShareRecyclerAdapter;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.live.LiveSource;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.social.Social;
import com.cyridor.social.SocialNetworkIdentifier;
import com.cyridor.social.a_SocialDialogFragment;
import com.cyridor.social.event.SocialEvent;
import com.cyridor.social.handler.SocialNetwork;
import com.cyridor.social.handler.facebook.FacebookPosting;
import com.cyridor.util.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialShareStatusDialog extends a_SocialDialogFragment {

    /**
     * Read from the "network" argument in onCreate; it stays null if that argument is absent, and
     * every theme lookup and the post list use it.
     */
    private SocialNetworkIdentifier mIdentifier;

    private LinearLayout mSharingOptionsView;
    private RecyclerView mNetworkListView;
    private ProgressDialog mProgressDialog;
    private FacebookShareRecyclerAdapter mNetworkAdapter;
    private TextView mSharingOptionsTitle, mPickupTitle, mPickupTimeTitle, mDropoffTitle, mDropoffTimeTitle;
    private ToggleButton mPickupToggle, mPickupTimeToggle, mDropoffToggle, mDropoffTimeToggle;
    private Button mCloseButton;
    private LinearLayout mBackgroundLinearLayout;


    /**
     * Cast from the application context, so the host application must be a CyriDorAppBase or
     * onCreate throws ClassCastException.
     */
    private CyriDorAppBase mApp;
    /**
     * Active job tracker captured once at creation; refreshPosts uses it to look up the vehicle
     * and company info for the job.
     */
    private LiveSource mLiveSource;

    /**
     * JSON key under which each post's message, without its leading phrase, is passed as post
     * arguments.
     */
    public static final String KEY_BOOKING_DESCRIPTION = "booking_description";


    /**
     * The job id is unboxed by putLong, so a null jobid throws NullPointerException here rather
     * than later.
     */
    public static SocialShareStatusDialog newInstance(SocialNetworkIdentifier identifier, Long jobid) {
        SocialShareStatusDialog dialog = new SocialShareStatusDialog();

        Bundle args = new Bundle();
        args.putSerializable("network", identifier);
        args.putLong("jobid", jobid);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable object = getArguments().getSerializable("network");
        if (object != null) {
            mIdentifier = (SocialNetworkIdentifier) object;
        }

        // This requires the application object to be a CyriDorAppBase.
        mApp = (CyriDorAppBase) getActivity().getApplicationContext();
        // Taken at creation time, so a job tracker that becomes active later is not picked up by
        // this dialog.
        mLiveSource = mApp.getBookerManager().getPendingTracker().getActiveJobTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater flatter = inflater;
        // Inflated with a null parent, so the dialog window alone decides the root's size.
        View view = flatter.inflate(R.layout.dialog_social_share_status, null);

        mBackgroundLinearLayout = (LinearLayout) view.findViewById(R.id.socialBackground);
        // The colours all come from the network's theme: the body gets the background colour, and
        // the options header gets the header background colour.
        mBackgroundLinearLayout.setBackgroundColor(Social.getSocialNetwork(mIdentifier).getBackgroundColor());

        mSharingOptionsView = (LinearLayout) view.findViewById(R.id.sharingOptionsView);
        mSharingOptionsView.setBackgroundColor(Social.getSocialNetwork(mIdentifier).getHeaderBackgroundColor());

        mSharingOptionsTitle = (TextView) view.findViewById(R.id.sharingOptionsTitle);

        mPickupTitle = (TextView) view.findViewById(R.id.pickupTitle);
        mPickupTimeTitle = (TextView) view.findViewById(R.id.pickuptimeTitle);
        mDropoffTitle = (TextView) view.findViewById(R.id.dropoffTitle);
        mDropoffTimeTitle = (TextView) view.findViewById(R.id.dropofftimeTitle);

        mPickupToggle = (ToggleButton) view.findViewById(R.id.pickupToggle);
        mPickupTimeToggle = (ToggleButton) view.findViewById(R.id.pickupTimeToggle);
        mDropoffToggle = (ToggleButton) view.findViewById(R.id.dropoffToggle);
        mDropoffTimeToggle = (ToggleButton) view.findViewById(R.id.dropoffTimeToggle);

        mNetworkListView = (RecyclerView) view.findViewById(R.id.socialNetworksListView);

        // Update Text Color
        mSharingOptionsTitle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderColor());
        mPickupTitle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderColor());
        mPickupTimeTitle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderColor());
        mDropoffTitle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderColor());
        mDropoffTimeTitle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderColor());

        // Update "toggle" buttons
        mPickupToggle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderBackgroundColor());
        mPickupTimeToggle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderBackgroundColor());
        mDropoffToggle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderBackgroundColor());
        mDropoffTimeToggle.setTextColor(Social.getSocialNetwork(mIdentifier).getHeaderBackgroundColor());

        // MULTIPLY combines the header colour with the toggle's own drawable, so its checked and
        // unchecked shading is kept rather than painted over with a flat colour.
        mPickupToggle.getBackground().setColorFilter(Social.getSocialNetwork(mIdentifier).getHeaderColor(), PorterDuff.Mode.MULTIPLY);
        mPickupTimeToggle.getBackground().setColorFilter(Social.getSocialNetwork(mIdentifier).getHeaderColor(), PorterDuff.Mode.MULTIPLY);
        mDropoffToggle.getBackground().setColorFilter(Social.getSocialNetwork(mIdentifier).getHeaderColor(), PorterDuff.Mode.MULTIPLY);
        mDropoffTimeToggle.getBackground().setColorFilter(Social.getSocialNetwork(mIdentifier).getHeaderColor(), PorterDuff.Mode.MULTIPLY);


        // Must run after mNetworkListView is found above, since refreshPosts attaches the adapter
        // to it. If the job cannot be loaded it calls dismiss(), but this method still finishes
        // and returns the view.
        refreshPosts();

        mCloseButton = (ButtonMaterial)view.findViewById(R.id.dialog_forgot_password_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    private ClientJob mJob;       // The job being shared
    private JSONObject mJobTags;  // The job tags to make into a JSON object
    private VehicleInfo mVehicleInfo;           // The vehicle info
    private VehicleInfoMap.CompanyInfo mCompanyInfo;  // The company info

    /**
     * Reloads the job named by the "jobid" argument and rebuilds every post from scratch. It
     * dismisses the dialog when the job is missing or its tags are not valid JSON.
     */
    public void refreshPosts(){
        mJob = null;

        // getStampedJob can return null for an unknown or removed job id, which leads to the
        // dismiss branch below.
        MyJobsTracker.StampedJob sj = mApp.getBookerManager().getMyJobsTracker().getStampedJob(getArguments().getLong("jobid"));
        mJob = sj != null ? sj.mJob : null;

        if(mJob == null){
            dismiss();
            return;
        }
        else{
            try {
                // The job's extra tags are a JSON string; they supply the "pname" fallback for the
                // company name.
                mJobTags = new JSONObject(mJob.mExtra.mTags);
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
                return;
            }

            // Create the Adapter to view
            mNetworkAdapter = new FacebookShareRecyclerAdapter(this, getActivity());

            ArrayList<SocialNetwork> networks = new ArrayList<>();
            networks.add(Social.getSocialNetwork(mIdentifier));

            mNetworkAdapter.setNetwork(networks.get(0));

            mNetworkListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mNetworkListView.setAdapter(mNetworkAdapter);

            // Facebook Fields
            mVehicleInfo = mLiveSource.getVehicleInfo(mJob.mCompanyId, mJob.mState.mAssignedVehicle);
            mCompanyInfo = mLiveSource.getCompanyInfo(mJob.mCompanyId);

            // optString returns an empty string when "pname" is absent, so getCompanyName always
            // receives a non-null fallback.
            String companyName = VehicleInfoMap.getCompanyName(mVehicleInfo, mJobTags.optString("pname"), mCompanyInfo);

            // Global posting setup with the app namespace, company name, an empty string, website
            // and image link. It must run before the createPost calls below.
            FacebookPosting.setup(getResources().getString(R.string.facebook_app_namespace),
                    companyName,
                    "",
                    getResources().getString(R.string.facebook_app_website),
                    getResources().getString(R.string.facebook_app_imagelink));

            // Facebook posts, we generate a bunch of posts here
            String from = mJob.getRoute().mFromText;
            String to = null;
            long arrival = 0;
            long pickup = 0;
            String pickupTime = null;

            String arrivalTime = null;
            String vehicleReg = null;

            // Pickup time logic
            if(mJob.mAccount.mEstimatedWhen != 0){
                pickup = mJob.mAccount.mEstimatedWhen;
                pickupTime = postPickupToString(pickup);
            }
            else{
                pickup = mJob.mScheduledWhen;
                pickupTime = postPickupToString(pickup);
            }

            // Arrival and destination logic
            if(mJob.getRoute().mTo.isValid()){
                to = mJob.getRoute().mToText;
                if(mJob.mScheduledWhen != 0) {
                    // mEstDuration is in seconds. For example, a scheduled time T with a duration
                    // of 900 gives an arrival of T + 900000 ms, fifteen minutes later.
                    arrival = (mJob.mScheduledWhen + mJob.getRoute().mEstDuration*1000L);
                    arrivalTime = postArrivalToString(arrival);
                }
                else{
                    // An unscheduled (immediate) job counts its estimated duration from the
                    // current time instead.
                    arrival = System.currentTimeMillis() + mJob.getRoute().mEstDuration*1000L;
                    arrivalTime = postArrivalToString(arrival);
                }
            }

            // Vehicle logic, graceful even if the vehicle is null
            if(mVehicleInfo != null && mVehicleInfo.mTags.optString("plate",null) != null){
                String plate = mVehicleInfo.mTags.optString("plate",null);
                plate = plate.isEmpty() ? null : plate;
                vehicleReg = plate != null ? plate.toUpperCase() : null;
            }

            // State logic
            int statusStringID = TextResUtils.getExtendedJobStateToResId(mJob.mState);

            // The posts
            ArrayList posts = new ArrayList<>();

            // Pob gets the arrival clause when an arrival is known. Closed gets neither an arrival
            // nor a pickup clause. Every other non-canceled state ends with the pickup time.
            if(statusStringID != R.string.job_status_canceled) {
                // Generic post
                StringBuilder bookedMessage = new StringBuilder();

                bookedMessage.append(getString(R.string.facebook_app_ride)).append(" ")
                        .append(getString(R.string.facebook_with_company)).append(" ")
                        .append(companyName);

                if(to != null) bookedMessage.append(", ").append(getString(R.string.facebook_going_to)).append(" ").append(to);

                if(statusStringID == R.string.job_state_pob || statusStringID == R.string.job_status_closed){
                    if(arrivalTime != null && statusStringID != R.string.job_status_closed)
                        bookedMessage.append(", ").append(getString(R.string.facebook_and)).append(" ")
                                .append(getString(R.string.facebook_im_expected_to_arrive)).append(" ")
                                .append(arrivalTime);
                }
                else {
                    bookedMessage.append(", ").append(getString(R.string.facebook_and)).append(" ")
                            .append(getString(R.string.facebook_im_expected_to_be_picked_up)).append(" ")
                            .append(pickupTime);
                }

                // A JSONException from put is only logged, so the post is still added, just
                // without its description argument.
                JSONObject args = new JSONObject();
                try {
                    args.put(KEY_BOOKING_DESCRIPTION, bookedMessage.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The post text is the leading phrase plus the message. "book" and "ride" are
                // passed as the action and object of the post.
                posts.add(FacebookPosting.createPost(getString(R.string.facebook_i_booked_a_ride) + " " + bookedMessage.toString(), "book", "ride", args));
            }

            // Callout adds a waiting post, which always ends with the pickup time.
            if(statusStringID == R.string.job_state_callout){
                StringBuilder waitingMessage = new StringBuilder();
                waitingMessage.append(getString(R.string.facebook_im_waiting_for_a_ride_beginning)).append(" ")
                        .append(getString(R.string.facebook_app_ride)).append(" ")
                        .append(getString(R.string.facebook_from_company)).append(" ")
                        .append(companyName);

                if(to != null) waitingMessage.append(", ").append(getString(R.string.facebook_going_to)).append(" ").append(to);

                waitingMessage.append(", ").append(getString(R.string.facebook_and)).append(" ")
                        .append(getString(R.string.facebook_im_expected_to_be_picked_up)).append(" ")
                        .append(pickupTime);

                JSONObject args = new JSONObject();
                try {
                    args.put(KEY_BOOKING_DESCRIPTION, waitingMessage.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                posts.add(FacebookPosting.createPost(getString(R.string.facebook_im_waiting_for_a_ride) + " " + waitingMessage.toString(), "wait", "ride", args));
            }
            else if(statusStringID == R.string.job_state_pob){
                StringBuilder message = new StringBuilder();
                message.append(getString(R.string.facebook_app_ride)).append(" ")
                        .append(getString(R.string.facebook_from_company)).append(" ")
                        .append(companyName);

                if(to != null) message.append(", ").append(getString(R.string.facebook_going_to)).append(" ").append(to);

                if(arrivalTime != null) message.append(", ").append(getString(R.string.facebook_and)).append(" ")
                        .append(getString(R.string.facebook_im_expected_to_arrive)).append(" ")
                        .append(arrivalTime);

                JSONObject args = new JSONObject();
                try {
                    args.put(KEY_BOOKING_DESCRIPTION, message.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                posts.add(FacebookPosting.createPost(getString(R.string.facebook_ive_boarded_a_ride) + " " + message.toString(), "board", "ride", args));

                // Security post, security message
                if(vehicleReg != null) {

                    StringBuilder securityMessage = new StringBuilder();
                    securityMessage.append(getString(R.string.facebook_security_message_beginning)).append(" ")
                            .append(getString(R.string.facebook_app_ride)).append(" ")
                            .append(getString(R.string.facebook_with_company)).append(" ")
                            .append(companyName).append(" ")
                            .append(getString(R.string.facebook_going_from)).append(" ")
                            .append(from);

                    if(to != null) securityMessage.append(", ").append(getString(R.string.facebook_going_to)).append(" ").append(to);

                    if(arrivalTime != null) securityMessage.append(", ").append(getString(R.string.facebook_and)).append(" ")
                            .append(getString(R.string.facebook_im_expected_to_arrive)).append(" ")
                            .append(arrivalTime);

                    securityMessage.append(" - ")
                            .append(getString(R.string.facebook_the_registration_number_of_the_vehicle_is)).append(" ")
                            .append(vehicleReg);

                    JSONObject args2 = new JSONObject();
                    try {
                        args2.put(KEY_BOOKING_DESCRIPTION, securityMessage.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    posts.add(FacebookPosting.createPost(getString(R.string.facebook_security_message) + " " + securityMessage.toString(), "secure", "ride", args2));
                }
            }

            // Posts are stored under the network identifier, where the posting side can read them.
            Social.setSocialPosts(mIdentifier, posts);
        }
    }

    /**
     * A time of 0 means no time was given and returns the "as soon as possible" text. A time more
     * than 22 hours ahead shows the date and time. Anything nearer, including past times, shows
     * the time only.
     */
    private String postPickupToString(long date){
        if(date == 0) {
            return getString(R.string.facebook_as_soon_as_possible);
        }
        else {
            // 22 hours is 79,200,000 ms, which fits in an int. For example, a pickup 23 hours
            // ahead (82,800,000 ms) shows date and time, while one 2 hours ahead shows only the
            // time.
            boolean more_than_22 = date - System.currentTimeMillis() > (22 * 60 * 60 * 1000);
            return more_than_22 ? TimeFormatter.jobWhenStringDate(date) + " " + TimeFormatter.jobWhenStringTime(date) : TimeFormatter.jobWhenStringTime(date);
        }
    }

    /**
     * Uses the same zero and 22-hour rules as postPickupToString, applied to the computed arrival
     * time.
     */
    private String postArrivalToString(long date){
        if(date == 0) {
            return getString(R.string.facebook_as_soon_as_possible);
        }
        else {
            boolean more_than_22 = date - System.currentTimeMillis() > (22 * 60 * 60 * 1000);
            return more_than_22 ? TimeFormatter.jobWhenStringDate(date) + " " + TimeFormatter.jobWhenStringTime(date) : TimeFormatter.jobWhenStringTime(date);
        }
    }

    /**
     * BEGAN_POST opens a progress dialog that is indeterminate and cannot be cancelled.
     * SUCCESSFUL_POST and FAILED_POST assume that dialog already exists, because they dismiss
     * mProgressDialog directly.
     */
    @Override
    public void onSocialEvent(SocialNetworkIdentifier network, SocialEvent event) {
        Log.d("Log", "SOCIAL EVENT: " + event);
        switch (event){
            case BEGAN_POST:
                mProgressDialog = ProgressDialog.show(getActivity(),"", getResources().getString(R.string.facebook_posting_ppp),true,false);
                break;
            case SUCCESSFUL_POST:
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.facebook_post_successful), Toast.LENGTH_SHORT).show();
                // Only a successful post closes this dialog; after a failure it stays open, so the
                // user can try again.
                dismiss();
                break;
            case FAILED_POST:
                mProgressDialog.dismiss();

                Toast.makeText(getActivity(), getResources().getString(R.string.facebook_post_failed), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // is done right after creation here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Remove the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Applies the booking flow's enter and exit animations to this dialog's window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag is already attached, so repeated calls do
        // not stack duplicate dialogs.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }
}
