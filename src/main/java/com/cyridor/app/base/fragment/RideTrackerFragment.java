/*
 * Shows one booked ride: a map with the route, pickup and dropoff markers and the assigned
 * vehicle's live marker, plus a pane with the job state, vehicle, pickup countdown, vehicle
 * distance, companions, favorites, sharing and cancel controls. The job id comes from the
 * arguments or from the active job tracker. onStart makes that id the tracker's target, and
 * onResume subscribes to location, job, vehicle-info and route-updater events, which onPause
 * undoes. Events funnel into fullUpdate or its parts: updateJob reloads mJob from MyJobsTracker
 * and redraws the pane and route, updateVehicleLocation feeds MarkerAnimator, and
 * updateDistanceInfo feeds DistanceAnimator. Destination changes pass through the booking
 * manager's route updater and reach the server via BookerManager.updateRoute, whose results return
 * to mBookerResponseHandler.
 */
package com.cyridor.app.base.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.cyridor.activity.util.RunnableAlertDialog;
import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.SignalActivity;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.activity.map.RoutePolyline;
import com.cyridor.app.base.dialog.RateDriverDialog;
import com.cyridor.app.base.dialog.SocialShareStatusDialog;
import com.cyridor.app.base.fragment.components.MapController;
import com.cyridor.app.base.fragment.util.ActiveJobPane;
import com.cyridor.app.base.fragment.widget.ProfileGrid;
import com.cyridor.app.live.LiveSource;
import com.cyridor.app.managers.ActiveJobTracker;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.managers.FavoritesManager;
import com.cyridor.app.managers.InterfaceManager;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.client.ClientAvatarResponse;
import com.cyridor.common.data.rideshare.RideShareJoinRequest;
import com.cyridor.datatypes.ridepoint.AddressLocation;
import com.cyridor.datatypes.ridepoint.PickedLocation;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.RideShareTicket;
import com.cyridor.devicetracker.datatypes.Route;
import com.cyridor.devicetracker.datatypes.SharePerson;
import com.cyridor.devicetracker.datatypes.VehicleLocation;
import com.cyridor.geo.DistanceFormatter;
import com.cyridor.geo.Geo;
import com.cyridor.geo.LocationTracker;
import com.cyridor.geo.RouteUpdater;
import com.cyridor.social.Social;
import com.cyridor.social.SocialNetworkIdentifier;
import com.cyridor.social.a_SocialFragment;
import com.cyridor.social.event.SocialEvent;
import com.cyridor.util.TimeFormatter;
import com.cyridor.util.UpdateSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideTrackerFragment extends a_SocialFragment implements ActiveJobTracker.ActiveJobListener, MyJobsTracker.JobTrackerListener
        , VehicleInfoMap.VehicleInfoListener, LocationTracker.Listener, RouteUpdater.RouteUpdateListener {
    /**
     * Request code that onActivityResult checks for a returned address; ACTIVITY_CONFIRM has no
     * case there.
     */
    public static final int ACTIVITY_ENTER_ADDRESS = 1;
    public static final int ACTIVITY_CONFIRM = 2;
    CyriDorAppBase mApp;
    MapController mMapController;
    Button mPickupFavoriteButton;
    Button mDestinationFavoriteButton;

    TextView mDistanceText;

    LinearLayout mTrackRideLayout;
    LinearLayout mCompanionLayout;
    private LinearLayout mShareButtonsLinearLayout;
    private LinearLayout mShareFacebookButton;

    /**
     * Set when this screen starts a destination change. It gates the server update in
     * onRouteUpdateEvent and the result toast, and it is cleared when a route update succeeds or
     * fails.
     */
    boolean mRequestingDestination;

    /**
     * Progress shown while a destination is being set. Either route-update result dismisses it and
     * sets it to null, so a later request can open a new one.
     */
    ProgressDialog mProgressDialog;
    private Button mCancelRideButton;

    /**
     * Confirmation alert used by the cancel button; it runs a given AlertRunnable on the positive
     * answer.
     */
    RunnableAlertDialog mRunnableAlert;

    /**
     * Avatar URLs keyed by client id. getPassengerAvatars fills it asynchronously and showAvatars
     * reads it.
     */
    Map<Long, String> mPassengerAvatars = new HashMap<>();
    private ProfileGrid mProfileGrid;
    private CustomToolbar mCustomToolbar;

    private RoutePolyline mRoutePolyline;
    private View mCustomMapFragment;
    ParallaxScrollView mScrollView;
    private FrameLayout mMapFrameLayout;
    private ActiveJobPane mActiveJobPane;
    private LinearLayout mDistanceTextLayout;
    private LinearLayout mTimeTextLayout;
    /**
     * Both animators call back into this fragment's map controller and text views, so they are
     * created with the fragment and reset by fullUpdate.
     */
    private RideTrackerFragment.DistanceAnimator mDistanceAnimator = new RideTrackerFragment.DistanceAnimator();
    private RideTrackerFragment.MarkerAnimator mMarkerAnimator = new RideTrackerFragment.MarkerAnimator();
    /**
     * Point the vehicle distance is measured from. It is the rider's position when within 1000 m
     * of the pickup, otherwise the pickup itself.
     */
    private Coords mReferenceLocation = new Coords();
    /**
     * Last known position of the assigned vehicle. It is invalidated when the tracker reports
     * none, which removes the live marker and hides the distance.
     */
    private Coords mVehicleLocation = new Coords();
    private LinearLayout mInfoLayout;
    private ImageView mTransparentImageView;

    /**
     * Active job tracker used as the source of vehicle and company info for the pane.
     */
    private LiveSource mLiveSource;
    private TextView mTimeText;
    /**
     * Registered with MyJobsTracker only between onResume and onPause.
     */
    private UpdateSubscriber mJobTimesSubscriber = new UpdateSubscriber(30 * 1000);

    /**
     * 0 means no id was passed; onCreateView then takes the active job tracker's current target.
     */
    long mJobId = 0;
    ClientJob mJob = null;

    /**
     * Set once the map is ready and fitted. After that, refreshRoute stops moving the camera on
     * each job update.
     */
    boolean cameraHasMoved = false;
    /**
     * Toggled by touches on the info pane (false) and on the transparent overlay (true).
     */
    boolean mAllowMapTouch = true;
    private boolean mBookingSuccess = false;
    private long mEstimatedPickupTime = 0;
    Handler mHandler = new Handler();
    /**
     * Redraws the pickup countdown every 5 seconds by reposting itself. fullUpdate removes any
     * pending run before starting a new one, so only one chain is alive, and onPause stops it.
     */
    private Runnable mTimeTextUpdater = new Runnable() {

        @Override
        public void run() {
            refreshTimeText();
            mHandler.postDelayed(mTimeTextUpdater, 5 * 1000);
        }
    };
    private InterfaceManager.BackButtonCatcher mBackButtonCatcher = new InterfaceManager.BackButtonCatcher() {
        @Override
        public boolean onCatchBackButton() {
            // Returning true consumes back presses. The catcher is registered only after a
            // successful booking, and closing the success dialog removes it.
            return true;
        }
    };

    /**
     * Set once the rating dialog has been shown for a closed job. From then on updateJob skips its
     * whole job block, so the dialog appears once per fragment instance.
     */
    private boolean mClosedJob = false;

    /**
     * Builds the fragment for a job id. Without a bookingSuccess argument, onCreateView reads
     * false.
     */
    public static RideTrackerFragment newInstance(long _jobId)
    {
        RideTrackerFragment targetFragment = new RideTrackerFragment();

        Bundle args = new Bundle();
        args.putLong("jobId", _jobId);

        targetFragment.setArguments(args);

        return  targetFragment;
    }

    /**
     * Used right after booking. With _bookingSuccess true, the screen shows the success dialog,
     * locks the drawer and swallows Back until that dialog closes.
     */
    public static RideTrackerFragment newInstance(long _jobId, boolean _bookingSuccess)
    {
        RideTrackerFragment targetFragment = new RideTrackerFragment();

        Bundle args = new Bundle();
        args.putLong("jobId", _jobId);
        args.putBoolean("bookingSuccess", _bookingSuccess);

        targetFragment.setArguments(args);

        return  targetFragment;
    }

    /**
     * Receives the results of cancel and route-update calls made from this fragment; the booking
     * and join callbacks are left empty.
     */
    BookerManager.BookerResponseHandler mBookerResponseHandler = new BookerManager.BookerResponseHandler() {
        @Override
        public void onBookingSuccess(long id) {

        }

        @Override
        public void onBookingFail(int reason) {

        }

        @Override
        public void onCancelSuccess(long id) {
            // The progress key matches the one mCancelJobRunnable shows the dialog under.
            mApp.getInterfaceManager().hideProgressDialog("cancelRide");
            showCancelRideDialog();

            // After confirming the cancel, the screen leaves: it pops the back stack when there is
            // an entry, otherwise it switches the drawer to the booked rides list.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount()>0) {
                getActivity().onBackPressed();
            }
            else
            {
                ((CyriDorBase) getActivity()).selectDrawerItem(NavigationDrawerFragment.DRAWER_ITEM_BOOKED_RIDES);
            }
        }

        @Override
        public void onCancelFail(int reason) {
            mApp.getInterfaceManager().hideProgressDialog("cancelRide");
        }

        @Override
        public void onRouteUpdateSuccess(long jobId) {
            // Closes the progress dialog that onActivityResult may have opened, and forgets it.
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
            // The toast appears only for a destination change this screen requested.
            if (mRequestingDestination)
            {
                Toast.makeText(getActivity(), R.string.destination_has_been_set, Toast.LENGTH_SHORT).show();
                mRequestingDestination = false;
            }
        }

        @Override
        public void onRouteUpdateFail(int reason) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
            if (mRequestingDestination)
            {
                Toast.makeText(getActivity(), R.string.destination_couldnt_be_set, Toast.LENGTH_SHORT).show();
                mRequestingDestination = false;
            }
        }

        @Override
        public void onJoinJobSuccess(RideShareTicket ticket, ClientJob joinedClientJob) {

        }
    };

    RunnableAlertDialog.AlertRunnable mCancelJobRunnable = new RunnableAlertDialog.AlertRunnable() {
        @Override
        public void run(Object object)
        {
            // Runs when the rider confirms the cancel alert. It asks BookerManager to cancel this
            // job and shows a progress dialog under the key cancelRide until
            // mBookerResponseHandler hears back. Without a loaded job it does nothing.
            if (mJob != null) {
                mApp.getBookerManager().cancelJob(mJob.mId, mBookerResponseHandler);
                mApp.getInterfaceManager()
                        .showProgressDialog("cancelRide", getResources()
                                        .getString(R.string.cancel), false, null,
                                getResources().getString(R.string.icon_make_booking));
            }
        }
    };

    /**
     * The address entry of the set-destination box. MapSearchFragment has already made the
     * chosen place the booking's destination point; the route updater's route takes that point's
     * text and goes to the server once the route to it is in (onRouteUpdateEvent).
     */
    MapSearchFragment.MapSearchFragmentResultCallback mDestinationCallback = new MapSearchFragment.MapSearchFragmentResultCallback() {
        @Override
        public void onCreated(MapSearchFragment mapSearchFragment) {
        }

        @Override
        public void locationSet(MapSearchFragment mapSearchFragment, RequestAddressFragment.RequestAddressType requestAddressType) {
            // Closes the search screen before the route is read.
            getActivity().onBackPressed();
            Route route = mApp.getBookingManager().getRouteUpdater().getRoute();
            // Keeps the destination text on one line: a two-line text "A\nB" becomes "A, B".
            route.mToText = mApp.getBookingManager().getRidePointTo().getLocation().stringifyLocal().replace("\n", ", ");
            mRequestingDestination = true;
        }

        @Override
        public void openVehiclesFragment() {
        }
    };

    public RideTrackerFragment() {
        // Required empty public constructor
    }

    /**
     * Bounding box grown one point at a time. reset starts from inverted extremes, so the first
     * point sets both corners.
     */
    public class MapBounds {
        double northEastLat;
        double southWestLat;
        double northEastLon;
        double southWestLon;

        public MapBounds() {
            reset();
        }

        public void reset() {
            northEastLat = -1e9;
            southWestLat = 1e9;
            northEastLon = -1e9;
            southWestLon = 1e9;
        }

        /**
         * Example: after reset, expandToFit(52.1, 21.0) makes both latitudes 52.1 and both
         * longitudes 21.0. A second point (52.3, 20.8) widens the box to north-east (52.3, 21.0)
         * and south-west (52.1, 20.8).
         */
        public void expandToFit(double lat, double lon) {
            northEastLat = Math.max(northEastLat, lat);
            southWestLat = Math.min(southWestLat, lat);
            northEastLon = Math.max(northEastLon, lon);
            southWestLon = Math.min(southWestLon, lon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ridetracker, null);
        // The application object gives access to every manager used in this class.
        mApp = (CyriDorAppBase) getActivity().getApplicationContext();
        mRunnableAlert = new RunnableAlertDialog(getActivity());
        mLiveSource = mApp.getBookerManager().getPendingTracker().getActiveJobTracker();
        mCustomToolbar = (CustomToolbar)getActivity().findViewById(R.id.toolbar);

        // Arguments are absent when the fragment is built with the public constructor, which
        // leaves the job id at 0.
        if (this.getArguments() != null) {
            mJobId = this.getArguments().getLong("jobId");
            mBookingSuccess = this.getArguments().getBoolean("bookingSuccess");
        }

        // Without an explicit id, the screen follows the job the active job tracker already
        // targets.
        if (mJobId == 0) {
            mJobId = mApp.getBookerManager().getPendingTracker().getActiveJobTracker().getTargetJobId();
        }

        mActiveJobPane = new ActiveJobPane();
        mActiveJobPane.init(getActivity(), view.findViewById(R.id.activeride_aride_pane), mApp);
        // Tapping the destination box opens the search screen in destination mode; its result
        // arrives in mDestinationCallback.
        view.findViewById(R.id.setDestinationFrameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CyriDorBase) getActivity()).addFragment(MapSearchFragment.newInstance(MapSearchFragment.MapLocationType.DESTINATION, mDestinationCallback));
            }
        });
        mMapFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_ridetracker_map_frame);
        mTrackRideLayout = (LinearLayout) view.findViewById(R.id.act_trackride_calloutinfo_layout);
        mCustomMapFragment = view.findViewById(R.id.fragment_map_search_fragment_map);
        mScrollView = (ParallaxScrollView) view.findViewById(R.id.fragment_ridetracker_scrollview);
        // Slides the callout in from 200 px above over one second and keeps the final position.
        Animation animation1 = new TranslateAnimation(0, 0, -200, 0);
        animation1.setDuration(1000);
        animation1.setFillAfter(true);
        mTrackRideLayout.startAnimation(animation1);

        mInfoLayout = (LinearLayout) view.findViewById(R.id.fragment_ridetracker_info_layout);
        // On release, touches on the info pane and on the transparent overlay both hide the
        // overlay and set mAllowMapTouch, false here and true there. Returning false lets the
        // views underneath handle the same touch.
        mInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTransparentImageView.setVisibility(View.GONE);
                    mAllowMapTouch = false;
                }
                return false;
            }
        });

        mTransparentImageView = (ImageView) view.findViewById(R.id.fragment_ridetracker_transparent_image);
        mTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTransparentImageView.setVisibility(View.GONE);
                    mAllowMapTouch = true;
                }
                return false;
            }
        });

        mMapController = new MapController(getActivity(), getChildFragmentManager(), new MapController.MapCallback() {
            @Override
            public void onMapReady() {
                // Runs once the map loads: it pads the view, fits the camera to the route, seeds
                // the reference point and redraws everything.
                mMapController.getMapHandler().setVerticalPadding(100);
                updateCameraToMatchRoute();
                cameraHasMoved = true;
                // Coords takes longitude first here, as everywhere in this class. The reference
                // point is seeded without the 1000 m pickup check that onLocationChanged applies.
                mReferenceLocation = new Coords(mApp.getLocationTracker().getLastKnownLocation().getLongitude(),
                        mApp.getLocationTracker().getLastKnownLocation().getLatitude());
                fullUpdate();
            }

            @Override
            public void onCameraChanged(Coords center, float zoom, Coords farLeft, Coords farRight) {
            }
        });

        // Blue route line drawn at alpha 200 of 255; refreshRoute fills its points.
        mRoutePolyline = new RoutePolyline(Color.argb(200, 20, 20, 255));
        mMapController.getMapHandler().setTargetPolyline(mRoutePolyline);

        // The rider marker starts at 0,0 and onLocationChanged moves it.
        mMapController.addMyLocationMarker(new Coords(0.0, 0.0));

        mPickupFavoriteButton = (Button) view.findViewById(R.id.pickupFavouriteButton);
        mDestinationFavoriteButton = (Button) view.findViewById(R.id.destinationFavouriteButton);

        // Both favorite buttons stay disabled until updateJob finds a job with the matching point.
        mPickupFavoriteButton.setEnabled(false);
        mDestinationFavoriteButton.setEnabled(false);


        mCancelRideButton = (Button) view.findViewById(R.id.trackRideCancelButton);
        mCancelRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert runs mCancelJobRunnable on Yes and nothing on No.
                mRunnableAlert.show(R.string.Cancel_ride,
                        R.string.Are_you_sure_q,
                        R.string.Yes,
                        R.string.No,
                        mCancelJobRunnable,
                        null);
            }
        });

        mShareButtonsLinearLayout = (LinearLayout) view.findViewById(R.id.shareButtonsLinearLayout);
        mShareFacebookButton = (LinearLayout) view.findViewById(R.id.fragment_track_ride_pane_fb_share);
        mShareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share dialog for Facebook with this job's id.
                SocialShareStatusDialog dialog = SocialShareStatusDialog.newInstance(SocialNetworkIdentifier.FACEBOOK,mJobId);
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });

        mDistanceText = (TextView) view.findViewById(R.id.act_trackride_distance_text);
        mTimeText = (TextView) view.findViewById(R.id.act_trackride_time_text);

        mDistanceTextLayout = (LinearLayout) view.findViewById(R.id.fragment_ridetracker_distance_layout);
        mTimeTextLayout = (LinearLayout) view.findViewById(R.id.fragment_ridetracker_arrival_layout);

        View signalButtonView = view.findViewById(R.id.act_trackride_signal_btn);
        signalButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SignalActivity.class);
                startActivity(intent);
            }
        });
        mScrollView.setSmoothScrollingEnabled(true);
        // Posted so it runs after layout, when getBottom has a value. The view jumps to the
        // bottom, then scrolls back to the top over one second.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getBottom());
                ObjectAnimator animation = ObjectAnimator.ofInt(mScrollView, "scrollY", mScrollView.getScrollY(), 0);
                animation.setDuration(1000);
                animation.start();
            }
        });

        // The map fades in over one second, alongside the callout slide.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setFillAfter(true);
        mCustomMapFragment.startAnimation(fadeInAnimation);

        updateCameraToMatchRoute();

        // Right after booking, the toolbar shows the logo, Back is swallowed and the drawer is
        // locked until the success dialog is dismissed. Otherwise the toolbar gets the booked ride
        // header.
        if (mBookingSuccess)
        {
            mCustomToolbar.showLogotype();

            mApp.getInterfaceManager().registerBackButtonCatcher(mBackButtonCatcher);
            ((CyriDorBase)getActivity()).setDrawerLocked(true);

            showSuccessDialog();
        }
        else
        {
            mCustomToolbar.showHeader();
            mCustomToolbar.setHeader(getActivity().getResources().getString(R.string.Booked_ride));
        }

        mCompanionLayout = (LinearLayout) view.findViewById(R.id.companionLayout);
        mProfileGrid = (ProfileGrid) view.findViewById(R.id.act_trackride_profile_grid);
        // Starts the avatar request now; companions are drawn when it answers.
        getPassengerAvatars();

        return view;
    }

    private void getPassengerAvatars() {
        // Clears earlier URLs before asking BookerManager for this job's avatars.
        mPassengerAvatars.clear();
        mApp.getBookerManager().getPassengerAvatars(mJobId, new BookerManager.BookerAvatarResponseHandler() {
            @Override
            public void onAvatarsSuccess(ClientAvatarResponse[] clientAvatarResponses) {
                // Each response maps a client id to an avatar URL; a later entry with the same id
                // replaces the earlier one.
                for (int i = 0; i < clientAvatarResponses.length; i++)
                {
                    mPassengerAvatars.put(clientAvatarResponses[i].client_id,clientAvatarResponses[i].url);
                }

                showAvatars();
            }

            @Override
            public void onAvatarsFail(int reason) {
                // Without avatars, the companion section is hidden.
                mCompanionLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the profile grid from the job's client list, looking up avatar URLs by id; a client
     * with no received avatar gets a null URL. Without a job, extra data or client list, the
     * section is hidden.
     */
    final void showAvatars()
    {
        if (mJob != null && mJob.mExtra != null && mJob.mExtra.mClients != null)
        {
            mCompanionLayout.setVisibility(View.VISIBLE);
            List<RideShareJoinRequest.ClientInfo> people = new ArrayList<>();

            for (int i = 0; i < mJob.mExtra.mClients.size(); i++) {
                SharePerson client = mJob.mExtra.mClients.get(i);

                String avatarUrl = mPassengerAvatars.get(client.mId);

                RideShareJoinRequest.ClientInfo info = new RideShareJoinRequest.ClientInfo();

                info.id = client.mId;
                info.picture_url = avatarUrl;
                info.name = client.mName;
                info.phone = client.phone;

                // Everyone except the signed-in client
                if (client.mId != mApp.getClientSessionManager().mProfile.mId) {
                    people.add(info);
                }
            }

            // The grid gets the filtered clients as an array and then plays its reveal.
            RideShareJoinRequest.ClientInfo[] clients = people.toArray(new RideShareJoinRequest.ClientInfo[people.size()]);
                mProfileGrid.setPeople(clients);
            mProfileGrid.triggerReveal();
        }
        else
            mCompanionLayout.setVisibility(View.GONE);

    }

    /**
     * Shows the booking confirmation as a transparent, animated dialog. Its dismiss listener
     * undoes what onCreateView set up for a fresh booking.
     */
    private void showSuccessDialog() {
        Dialog d = new Dialog(getActivity());
        d.setContentView(R.layout.booking_success_dialog);
        // However the dialog closes (OK or Back), the drawer is unlocked and the header restored.
        d.getWindow().getAttributes().windowAnimations = R.style.BookingSuccessDialogAnimation;
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button confirmBtn = (Button) d.findViewById(R.id.dialog_booking_success_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((CyriDorBase) getActivity()).setDrawerLocked(false);
                mCustomToolbar.showHeader();
                mCustomToolbar.setHeader(getActivity().getResources().getString(R.string.Booked_ride));
                mApp.getInterfaceManager().unregisterBackButtonCatcher(mBackButtonCatcher);
            }
        });

        // Before Lollipop the platform dialog draws a title divider; it is found by its resource
        // name and made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int titleDividerId = d.getContext().getResources().getIdentifier("android:id/titleDivider",null, null);
            View titleDivider = d.findViewById(titleDividerId);
            titleDivider.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        d.show();
    }

    /**
     * Confirms a successful cancel; OK only closes the alert.
     */
    final void showCancelRideDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.getResources().getString(R.string.Ride_successfully_canceled));

        builder.setPositiveButton(this.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fits the camera to the job. With a destination, the camera fits the box around the route
     * points and both ends. Without one, it centers on the pickup at zoom 15, with a pickup marker
     * and no dropoff marker.
     */
    public void updateCameraToMatchRoute() {
        if (mJob != null) {
            boolean requiedBounds = false;

            // A destination counts as set only when both its latitude and longitude are nonzero.
            if ((mJob.mRoute.mTo.lat != 0) && (mJob.mRoute.mTo.lon != 0)) {
                requiedBounds = true;
            }

            if (requiedBounds) {

                MapBounds bounds = new MapBounds();

                Route route = mJob.mRoute;

                // Route points are stored as flat pairs of micro-degrees
                for (int i = 1; i < route.mRoutePoints.size(); i += 2) {
                    // Example: a stored pair 52100000, 21000000 gives lat 52.1 and lon 21.0. The
                    // loop reads index pairs (0,1), (2,3) and so on, and a lone final value is
                    // skipped.
                    double lat = (double) route.mRoutePoints.get(i - 1) / 1e6;
                    double lon = (double) route.mRoutePoints.get(i) / 1e6;
                    bounds.expandToFit(lat, lon);
                }

                bounds.expandToFit(mJob.mRoute.mTo.lat, mJob.mRoute.mTo.lon);
                bounds.expandToFit(mJob.mRoute.mFrom.lat, mJob.mRoute.mFrom.lon);

                mMapController.moveToBounds(bounds.southWestLat, bounds.southWestLon, bounds.northEastLat, bounds.northEastLon);
            } else {

                Route route = mJob.mRoute;

                mMapController.addPickupMarker(new Coords(route.mFrom.lon, route.mFrom.lat));
                mMapController.removeDropoffMarker();

                mMapController.moveToCoords(new Coords(route.mFrom.lon, route.mFrom.lat), 15, 30);
            }

            mMapController.getMapHandler().refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the fragment is started, the active job tracker targets this job;
        // updateVehicleLocation and onActiveJobEvent compare against that target. onStop resets it
        // to 0.
        mApp.getBookerManager().getPendingTracker().getActiveJobTracker().setTargetJobId(mJobId);
    }

    @Override
    public void onStop() {
        super.onStop();
        mApp.getBookerManager().getPendingTracker().getActiveJobTracker().setTargetJobId(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are added here and removed one by one in onPause. Any exception during
        // this setup is printed, and the rest of the block is skipped, including the favorite
        // button listeners.
        try {
            mApp.getLocationTracker().addListener(this);
            mApp.getBookerManager().getMyJobsTracker().getAssignedVehicleInfoMap().subscribe(this);
            mApp.getBookerManager().getPendingTracker().getActiveJobTracker().subscribe(this);
            mApp.getBookerManager().getMyJobsTracker().subscribe(this);
            // Seeds the reference point and the rider marker from the last known location.
            onLocationChanged(mApp.getLocationTracker().getLastKnownLocation());
            mApp.getBookerManager().getMyJobsTracker().addJobTimesSubscriber(mJobTimesSubscriber);
            mApp.getBookingManager().getRouteUpdater().subscribe(this);

            fullUpdate();

            // Pickup favorite: a tap does nothing without a pickup and toasts if the pickup is
            // already a favorite. Otherwise it asks, and on Yes saves the pickup under its text
            // and syncs the favorites.
            mPickupFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJob.mRoute.mFrom != null) {
                        if (mApp.getFavoritesManager().contains(new Coords(mJob.mRoute.mFrom))) {
                            Toast.makeText(getActivity(), R.string.this_location_is_already_a_favorite, Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getResources().getString(R.string.add_to_favorites_q));

                            builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A duplicate is ignored, so the star, the server sync and the
                                    // toast still follow.
                                    try {
                                        mApp.getFavoritesManager().addFavorite(getActivity(), mJob.mRoute.mFromText, mJob.mRoute.mFrom);
                                    } catch (FavoritesManager.DuplicateFavoriteException e) {

                                    }
                                    mPickupFavoriteButton.setText(R.string.fa_star);
                                    mApp.getFavoritesManager().serverSetFavorites();
                                    Toast.makeText(getActivity(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            });

            // The destination button runs the same flow through a separate listener class.
            mDestinationFavoriteButton.setOnClickListener(new RideTrackerFragment$14(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: timing is read before the countdown is redrawn, both animators are reset
     * before the job and vehicle are reloaded, and the distance is recomputed last from the fresh
     * positions.
     */
    public void fullUpdate() {
        updateJobTiming();
        // Removing pending runs first keeps a single 5-second chain alive.
        mHandler.removeCallbacks(mTimeTextUpdater);
        mTimeTextUpdater.run();
        mDistanceAnimator.inactivate();
        mMarkerAnimator.inactivate();
        updateJob();
        updateVehicleLocation();
        updateDistanceInfo();
    }

    @Override
    public void onPause() {
        mApp.getLocationTracker().removeListener(this);
        mApp.getBookerManager().getMyJobsTracker().getAssignedVehicleInfoMap().unsubscribe(this);
        mApp.getBookerManager().getPendingTracker().getActiveJobTracker().unsubscribe(this);
        mApp.getBookerManager().getMyJobsTracker().unsubscribe(this);
        mApp.getBookerManager().getMyJobsTracker().removeJobTimesSubscriber(mJobTimesSubscriber);
        mApp.getBookingManager().getRouteUpdater().unsubscribe(this);

        mHandler.removeCallbacks(mTimeTextUpdater);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the route line from the job's micro-degree point pairs and places the markers. A
     * zero latitude or longitude at the pickup skips that marker; at the destination it removes
     * the dropoff marker.
     */
    private void refreshRoute() {
        mRoutePolyline.getPoints().clear();

        if (mJob != null)
        {
            Route route = mJob.mRoute;

            for (int i = 1; i < route.mRoutePoints.size(); i += 2) {
                double lat = (double) route.mRoutePoints.get(i - 1) / 1e6;
                double lon = (double) route.mRoutePoints.get(i) / 1e6;
                mRoutePolyline.getPoints().add(new Coords(lon, lat));
            }

            mRoutePolyline.setStart(mJob.mRoute.mFrom);
            mRoutePolyline.setFinish(mJob.mRoute.mTo);

            if ((mJob.mRoute.mFrom.lat != 0) && (mJob.mRoute.mFrom.lon != 0)) {
                mMapController.addPickupMarker(new Coords(mJob.mRoute.mFrom.lon, mJob.mRoute.mFrom.lat));
            }

            if ((mJob.mRoute.mTo.lat != 0) && (mJob.mRoute.mTo.lon != 0)) {
                mMapController.addDropoffMarker(new Coords(mJob.mRoute.mTo.lon, mJob.mRoute.mTo.lat));
            }
            else {
                mMapController.removeDropoffMarker();
            }

            mMapController.getMapHandler().setTargetPolylinePoints(mRoutePolyline.getPoints());

            // The camera follows the route only until the map has been fitted once.
            if (!cameraHasMoved) {
                updateCameraToMatchRoute();
            }
        }
    }

    /**
     * Updates the rider marker and the point the vehicle distance is measured from, using meters
     * as the rest of this class does. Example: a rider 1500 m from the pickup measures from the
     * pickup; at 400 m, from the rider's own position.
     */
    @Override
    public void onLocationChanged(Location location) {

        if ((mJob != null)) {
            Coords currentLatLng = new Coords(location.getLongitude(), location.getLatitude());
            double distance = Geo.getDistance(mJob.mRoute.mFrom, currentLatLng);

            // Far from the pickup point, measure the vehicle distance to the pickup instead
            if (distance > 1000) {
                mReferenceLocation = new Coords(mJob.mRoute.mFrom);
            } else {
                mReferenceLocation = currentLatLng;
            }

            mMapController.addMyLocationMarker(new Coords(currentLatLng.lon, currentLatLng.lat));

            updateDistanceInfo();
        }

    }

    @Override
    public void onGPSProviderChanged() {

    }

    /**
     * Takes the estimated pickup time from MyJobsTracker's stamped job. When there is no stamped
     * job, the previous estimate is kept.
     */
    private void updateJobTiming() {
        MyJobsTracker.StampedJob stampedJob = mApp.getBookerManager().getMyJobsTracker().getStampedJob(mJobId);
        if (stampedJob != null) {
            mEstimatedPickupTime = stampedJob.mEstimatedWhen;
        }
    }

    /**
     * The countdown shows only in job state 1. Time left is the estimate minus server time in
     * whole seconds, floored at 0. Example: an estimate 95,500 ms ahead gives 95 s, shown with a
     * leading ~. Zero, or a missing estimate, clears the text.
     */
    final void refreshTimeText() {
        boolean show = false;
        if (mJob != null) {
            if (mJob.mState.mState == 1) {
                show = true;
            }
        }
        mTimeText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mTimeTextLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        if (show) {
            int timeLeft = 0;
            if (mEstimatedPickupTime != 0) {
                long now = ClientSessionManager.serverTimeMillis();
                int duration = (int) (mEstimatedPickupTime - now);
                timeLeft = Math.max(duration / 1000, 0);
            }

            if (timeLeft > 0) {
                String timeString = TimeFormatter.digitalDurationToString(timeLeft);
                mTimeText.setText("~" + timeString);
            }
            else {
                mTimeText.setText("");
            }
        }
    }

    /**
     * Distance text follows the same state-1 rule as the countdown and is formatted by
     * DistanceFormatter.
     */
    final void refreshDistanceText(float distanceInMeters) {
        boolean show = false;
        if (mJob != null) {
            if (mJob.mState.mState == 1) {
                show = true;
            }
        }
        mDistanceText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mDistanceTextLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        if (show) {
            String distanceText = DistanceFormatter.distanceToString(distanceInMeters);
            mDistanceText.setText(distanceText);
        }
    }

    /**
     * Reloads mJob from MyJobsTracker and redraws everything that depends on it. With no stamped
     * job, mJob stays null and only the callout, map height, pane and route are refreshed.
     */
    private void updateJob() {
        mJob = null;
        MyJobsTracker.StampedJob stampedJob = mApp.getBookerManager().getMyJobsTracker().getStampedJob(mJobId);

        mJob = (stampedJob != null) ? stampedJob.mJob : null;

        boolean showingInfo = false;

        if ((mJob != null) && !mClosedJob) {

            // The booking's pickup is replaced by the job's when none is set, or when both its
            // latitude and longitude differ from the job's.
            PickedLocation pickedLocation = new PickedLocation(mJob.mRoute.mFrom);
            com.cyridor.datatypes.ridepoint.Location fromLocation = mApp.getBookingManager().getRidePointFrom().getLocation();
            if(fromLocation == null || (fromLocation.getGeoPoint().getCoords().lat != pickedLocation.getGeoPoint().getCoords().lat && fromLocation.getGeoPoint().getCoords().lon != pickedLocation.getGeoPoint().getCoords().lon) ) {
                mApp.getBookingManager().setRidePointFrom(pickedLocation);
            }

            mActiveJobPane.updateJob(mJob);
            mActiveJobPane.setVehicleInfo(mLiveSource.getVehicleInfo(mJob.mCompanyId, mJob.mState.mAssignedVehicle),
                    mLiveSource.getCompanyInfo(mJob.mCompanyId));

            // The callout shows only for an open job in state 1, the same state the countdown and
            // distance use.
            showingInfo = mJob.isOpen() && (mJob.mState.mState == 1);

            // Records the visibility before the change; it is compared below so the scroll view is
            // redrawn only when the cancel button appears or disappears.
            int buttonVisibility = mCancelRideButton.getVisibility();

            // Cancel is offered only while the job is open and in state 0 or 1.
            if (mJob.isOpen() && ((mJob.mState.mState == 0) || (mJob.mState.mState == 1))) {
                mCancelRideButton.setVisibility(View.VISIBLE);
            } else {
                mCancelRideButton.setVisibility(View.GONE);
            }

            if (buttonVisibility != mCancelRideButton.getVisibility()) {
                mScrollView.postInvalidate();
            }

            // Recomputes the reference point against the freshly loaded pickup.
            onLocationChanged(mApp.getLocationTracker().getLastKnownLocation());


            // A job that is no longer open stops being the tracker's target and loses its live
            // marker.
            if (!mJob.isOpen()) {
                mApp.getBookerManager().getPendingTracker().getActiveJobTracker().setTargetJobId(0);
                mMapController.removeLiveMarker();
            }

            // A favorite button is enabled once the job has that point. It shows a filled star
            // when the point is already a favorite and an outline star otherwise.
            if (mJob.mRoute.mFrom != null) {

                mPickupFavoriteButton.setEnabled(true);

                if(mApp.getFavoritesManager().contains(mJob.mRoute.mFrom)) {
                    mPickupFavoriteButton.setText(R.string.fa_star);
                } else {
                    mPickupFavoriteButton.setText(R.string.fa_star_o);
                }
            }

            if (mJob.mRoute.mTo != null) {

                mDestinationFavoriteButton.setEnabled(true);

                if(mApp.getFavoritesManager().contains(mJob.mRoute.mTo)) {
                    mDestinationFavoriteButton.setText(R.string.fa_star);
                } else {
                    mDestinationFavoriteButton.setText(R.string.fa_star_o);
                }
            }

            int jobStateResId = TextResUtils.getExtendedJobStateToResId(mJob.mState);

            if (CyriDorAppSettings.socialSharingEnabled) {
                mShareFacebookButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mShareFacebookButton.setVisibility(View.GONE);
            }

            // The share row is hidden for a canceled job, or when no social network has been
            // initialized.
            if (jobStateResId == R.string.job_status_canceled || !Social.hasInitializedSocialNetworks()) {
                mShareButtonsLinearLayout.setVisibility(View.INVISIBLE);
            }

            // A closed job with rating enabled opens the rating dialog and sets mClosedJob, so
            // later updates skip this block.
            if (jobStateResId==R.string.job_status_closed && CyriDorAppSettings.rateDriverEnabled) {
                mClosedJob = true;
                RateDriverDialog dialog = RateDriverDialog.newInstance(mJob.mId,true);
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            }

            // Companions show only when the job has more than one client, since showAvatars leaves
            // the signed-in client out.
            if (mJob.mExtra != null && mJob.mExtra.mClients != null && mJob.mExtra.mClients.size() > 1)
                mCompanionLayout.setVisibility(View.VISIBLE);
            else
                mCompanionLayout.setVisibility(View.GONE);
        }

        mTrackRideLayout.setVisibility(showingInfo ? View.VISIBLE : View.GONE);

        // Stretches the map so the map and info pane together fill the fragment's view. Example:
        // view 1800, info 700 and map 900 sum to 1600, so the map becomes 1100.
        if ((mMapFrameLayout.getHeight() + mInfoLayout.getHeight()) < getView().getHeight()) {
            mMapFrameLayout.getLayoutParams().height = getView().getHeight()-mInfoLayout.getHeight();
        }

        mActiveJobPane.refresh();
        refreshRoute();
    }

    /**
     * Moves the live marker only while the tracker targets this job, using the first reported
     * vehicle location. With none reported, the vehicle position is invalidated and the marker
     * removed. When another job is targeted, a visible live marker is removed.
     */
    private void updateVehicleLocation() {
        if (mApp.getBookerManager().getPendingTracker().getActiveJobTracker().getTargetJobId() == mJobId) {
            ArrayList<VehicleLocation> locations = mApp.getBookerManager().getPendingTracker().getActiveJobTracker().getVehicleLocations();
            if (!locations.isEmpty()) {
                mVehicleLocation = locations.get(0).mLocation.toCoords();
            }
            else {
                mVehicleLocation.invalidate();
            }
            updateMarkerPosition(new Coords(mVehicleLocation.lon, mVehicleLocation.lat));
        }
        else if (mMapController.isLiveMarkerVisible()) {
            mMapController.removeLiveMarker();
            mVehicleLocation.invalidate();
        }

        // A job whose state maps to the unassigned-vehicle text shows no live marker.
        if (mJob != null) {
            int jobCode = TextResUtils.getExtendedJobStateToResId(mJob.mState);
            if (jobCode == R.string.job_vehicle_unassigned) {
                mMapController.removeLiveMarker();
            }
        }

        updateDistanceInfo();
        mMapController.getMapHandler().refresh();
    }

    private void updateMarkerPosition(Coords location) {
        // Animates toward the new point when the vehicle position is valid; otherwise the marker
        // is removed.
        if (mVehicleLocation.isValid()) {
            mMarkerAnimator.animateTo(location);
        }
        else {
            mMarkerAnimator.inactivate();
        }
    }

    public void updateDistanceInfo() {
        // The distance shows only when both the reference point and the vehicle position are
        // valid.
        boolean show = (mReferenceLocation.isValid() && mVehicleLocation.isValid());
        if (show) {
            double distance = Geo.getDistance(mReferenceLocation, mVehicleLocation);
            mDistanceAnimator.animateTo((float) distance);
        }
        else {
            mDistanceAnimator.inactivate();
        }
    }

    /**
     * Moves the live marker to the vehicle's latest point, skipping moves of less than 100 m from
     * the last target while active.
     */
    class MarkerAnimator {
        Coords final_location = new Coords();
        boolean is_active = false;

        public MarkerAnimator() {

        }

        public void animateTo(Coords target) {
            boolean distant = true;
            if (is_active) {
                double distance = Geo.getDistance(final_location, target);
                if (distance < 100) {
                    distant = false;
                }
            }
            if (distant) {
                final_location = new Coords(target);
                is_active = true;

                if (mMapController.getMapHandler().getLiveMarkerPosition().isValid()) {
                    double lengthInM = Geo.getDistance(mMapController.getMapHandler().getLiveMarkerPosition(), final_location);
                    float speedMpS = 12;
                    // Animation time assumes 12 m/s, rounded, then clamped to 1..20 s. Example:
                    // 300 m gives 25 s, cut to 20; 30 m gives 2.5, rounded to 3; 5 m gives 0,
                    // raised to 1.
                    int timeS = (int) Math.round(lengthInM / speedMpS);
                    timeS = Math.min(Math.max(1, timeS), 20);
                    mMapController.animateLiveMarkerTo(new Coords(final_location), timeS);
                }
                else {
                    // With no live marker on the map yet, the marker is placed directly and the
                    // camera moves to it.
                    mMapController.addLiveMarker(final_location);
                    mMapController.moveToCoords(final_location);
                }
            }
            mMapController.getMapHandler().refresh();
        }

        /**
         * Removes the live marker and drops the active flag, so the next animateTo moves
         * regardless of distance.
         */
        public void inactivate() {
            is_active = false;
            mMapController.removeLiveMarker();
            mMapController.getMapHandler().refresh();
        }

        public Coords getFinalLocation() {
            return final_location;
        }

        public boolean isActive() {
            return is_active;
        }
    }

    /**
     * Holds the latest vehicle distance and passes it to refreshDistanceText. inactivate stores
     * NaN and refreshes the text's visibility.
     */
    class DistanceAnimator {
        private boolean is_active = false;
        private float final_distance = Float.NaN;

        public DistanceAnimator() {

        }

        public void inactivate() {
            is_active = false;
            final_distance = Float.NaN;
            refreshDistanceText(final_distance);
        }

        public void animateTo(Float distance) {
            final_distance = distance;
            // The text is refreshed only while the animator is not marked active.
            if (!is_active) {
                refreshDistanceText(final_distance);
            }
        }
    }

    @Override
    public void onActiveJobEvent(int event) {
        // Event 1 reloads the job only when the tracker still targets this job. Event 2 refreshes
        // the vehicle position, and updateVehicleLocation checks the target itself.
        boolean isRelated = (mApp.getBookerManager().getPendingTracker().getActiveJobTracker().getTargetJobId() == mJobId);

        switch (event) {
            case 1:
                if (isRelated) {
                    updateJob();
                }
                break;
            case 2:
                updateVehicleLocation();
                break;
        }
    }

    @Override
    public void onJobsEvent(int event, long jobId) {
        // Every job event triggers a full update before its event-specific step; event 2 also
        // re-reads the pickup estimate.
        fullUpdate();
        switch (event) {
            case 1:
                if ((jobId != 0) || (jobId == mJobId)) {
                    fullUpdate();
                }
                break;
            case 2:
                updateJobTiming();
                break;
        }
    }

    @Override
    public void onVehicleInfoEvent(int event, int id)
    {
        switch (event)
        {
            // Event 1 refreshes the pane's vehicle and company info for the current job, then
            // redraws the pane.
            case 1:
                if (mJob != null) {
                    mActiveJobPane.setVehicleInfo(mLiveSource.getVehicleInfo(mJob.mCompanyId, mJob.mState.mAssignedVehicle),
                            mLiveSource.getCompanyInfo(mJob.mCompanyId));
                }

                mActiveJobPane.refresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles an address returned for ACTIVITY_ENTER_ADDRESS. After the rider confirms, a new
        // point is set as the booking's destination. A point that matches the current destination
        // sends the current route straight to the server.
        switch (requestCode) {
            case ACTIVITY_ENTER_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    final Address address = intent.getParcelableExtra("address");
                    final AddressLocation finishLocation = new AddressLocation(address);
                    // A result without an address shows no dialog.
                    if(address != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.Are_you_sure_q));
                        builder.setMessage(getResources().getString(R.string.are_you_sure_set_destination) + "\n\n" +
                                finishLocation.stringifyLocal());
                        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                com.cyridor.datatypes.ridepoint.Location toLocation = mApp.getBookingManager().getRidePointTo().getLocation();
                                // A point is new when no destination is set, or when both
                                // coordinates differ. With mRequestingDestination set,
                                // onRouteUpdateEvent sends the route once the route updater
                                // reports it.
                                if(toLocation == null || (finishLocation.getGeoPoint().getCoords().lat != toLocation.getGeoPoint().getCoords().lat && finishLocation.getGeoPoint().getCoords().lon != toLocation.getGeoPoint().getCoords().lon) ) {
                                    mRequestingDestination = true;
                                    mApp.getBookingManager().setRidePointTo(finishLocation);
                                    // Only one progress dialog is kept; the route-update result
                                    // dismisses it.
                                    if (mProgressDialog==null) {
                                        mProgressDialog = ProgressDialog.show(getActivity(), "",getResources().getString(R.string.updating_ppp), true, false);
                                    }
                                } else {
                                    mRequestingDestination = true;
                                    mApp.getBookerManager().updateRoute(mJob.mId, mApp.getBookingManager().getRouteUpdater().getRoute(),mBookerResponseHandler);
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRouteUpdateEvent(int event) {
        switch(event) {
            case RouteUpdater.ROUTEEVENT_UPDATED:
                // A destination the rider set goes to the server once the route to it is in (or
                // could not be found), and only when the job and every link in the chain are present.
                if(mJob != null && mApp != null && mApp.getBookingManager() != null && mApp.getBookingManager().getRouteUpdater() != null && mApp.getBookingManager().getRouteUpdater().getRoute() != null
                        && mRequestingDestination && mApp.getBookingManager().getRouteUpdater().getRouteState() != RouteUpdater.STATE_UPDATING) {
                    mApp.getBookerManager().updateRoute(mJob.mId, mApp.getBookingManager().getRouteUpdater().getRoute(),mBookerResponseHandler);
                }
                break;
        }
    }

    @Override
    public void onSocialEvent(SocialNetworkIdentifier identifier, SocialEvent event)
    {
        // Every social event case is left empty, so this screen reacts to none of them.
        switch (event)
        {
            case BEGAN_POST:
                break;

            case FAILED_POST:
                break;

            case RECEIVED_USER_DATA:
                break;

            case SESSION_STATE_CHANGED:
                break;

            case SUCCESSFUL_POST:
                break;
        }
    }


}
