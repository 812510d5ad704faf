/*
 * Lets the user pick a pickup or destination point by panning a map under a fixed centre marker,
 * then stores that point in the booking manager. Camera changes reported by MapController start a
 * Handler poll: while the camera moves the marker lifts and the action buttons hide, and once a
 * poll finds it still the marker lands and a reverse geocode names the spot. refreshLocationToSet
 * loads the booking's ride point into the working copy mLocation; map moves, address search and
 * typing edit that copy, and only setLocation writes it back before the result callback is told.
 * refresh recomputes every bubble, button and the GPS state from the shared fields mCameraMoving,
 * mMarkerLevitating, mLocation and mLocationType. onCreateView must have built the views,
 * controllers and mApp before setLocationType, refresh or onResume run.
 */
package com.cyridor.app.base.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.GoogleAPIActionBarActivity;
import com.cyridor.app.base.fragment.components.AddressSearchBarController;
import com.cyridor.app.base.fragment.components.MapController;
import com.cyridor.app.base.fragment.util.PositionAnimator;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.live.VehicleItemMap;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.app.util.ToPixelsConverter;
import com.cyridor.app.util.ViewAnimators;
import com.cyridor.datatypes.ridepoint.CustomLocation;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.AsyncGeocoder;
import com.cyridor.geo.LocationTracker;
import com.cyridor.live.LiveImageSource;

import org.json.JSONObject;

import java.util.List;

/**
 * Subscribes itself to the client session manager and location tracker in onCreateView and
 * unsubscribes in onDestroy; every callback from those two sources does nothing but call refresh.
 */
public class MapSearchFragment extends GoogleAPIFragment implements OnBackstackChangeInterface, ClientSessionManager.ClientSessionListener, LocationTracker.Listener {

    /**
     * isPickupLocationType treats PICKUP and FIRST_PICKUP_THEN_DESTINATION alike;
     * FIRST_PICKUP_THEN_DESTINATION switches to DESTINATION after the pickup is stored, if no
     * destination exists yet.
     */
    public static enum MapLocationType {
        PICKUP, DESTINATION, FIRST_PICKUP_THEN_DESTINATION
    }

    /**
     * Static, so it is one counter for all instances. It is incremented before each reverse
     * geocode request and sent as that request's id. A reply is applied only if its id still
     * equals this counter, so replies to older requests are dropped.
     */
    static int sReverseGeocodeId = 0;
    /**
     * Key for the MapLocationType given to newInstance. refreshLocationToSet, onBackstackResume
     * and shouldShowPickupBubble read it back as the starting or reset type.
     */
    private static final String ARG_MAP_LOCATION_TYPE = "map_location";
    ImageView mDriverImageView;
    ImageView mVehicleLargeImageView;
    FrameLayout mVehicleCardView;
    private FrameLayout mDriverCardView;
    FrameLayout mSetLocationButtonsFrameLayout;
    PositionAnimator mSetLocationsAnimator;
    FrameLayout mPickupBubbleFrameLayout;
    PositionAnimator mPickupBubbleAnimator;
    ImageButton mPickupBubbleButton;
    FrameLayout mFavoriteBubbleFrameLayout;
    PositionAnimator mFavoriteBubbleAnimator;
    ButtonMaterial mFavoriteBubbleButton;
    MapController mMapController;
    View mFadeView;
    /**
     * Selected vehicle the vehicle bubble was last switched to. switchVehicleBubble compares it by
     * uid with the booking manager's selection to decide between hide, show and swap.
     */
    VehicleItemMap.VehicleItem mShowingVehicle;
    /**
     * Stops a second tap from stacking another vehicle alert; the dialog's dismiss and cancel
     * listeners clear it.
     */
    boolean mShowingVehicleSelectionAlert = false;
    /**
     * Camera centre found by the last poll. It stays null while no movement is tracked, and
     * registerCameraStopped resets it so the next movement records a fresh start.
     */
    Coords mOriginCoords = null;
    /**
     * Set by the poll once the camera has actually moved and cleared by registerCameraStopped.
     * refresh hides and disables the set-location buttons while it is true.
     */
    boolean mCameraMoving = false;
    /**
     * Remembers the flag last passed to moveToLocation, so onMapReady can repeat the move with the
     * same flag.
     */
    boolean mMovingTowardKnownLocation;
    AddressSearchBarController mAddressSearchController;
    MapLocationType mLocationType;
    MapSearchFragmentResultCallback mResultCallback;
    /**
     * Working copy of the point being chosen, always built by copy() in refreshLocationToSet; map
     * moves, search and typing change only this object until setLocation hands it to the booking
     * manager.
     */
    CustomLocation mLocation;
    private boolean mMarkerLevitating = false;
    /**
     * Resting Y of the marker frame, captured on the first lift only. A later lift that starts
     * mid-bounce therefore still aims 20 dp above the true rest and not above a half-raised spot.
     */
    private Float mMarkerOriginalY = null;
    private ValueAnimator mMarkerPositionAnimator = null;
    private ValueAnimator mMarkerShadowAlphaAnimator = null;
    /**
     * On-screen X of the vehicle frame, captured on its first hide; showVehicleBubble slides back
     * to this value.
     */
    private Float mVehicleBubbleLocationX = null;
    /**
     * hideVehicleBubble animates nothing until hideVehicleBubbleInstant sets this. Before that,
     * hide requests only fire the listener they are given.
     */
    private boolean mVehicleBubbleInitialHide = false;
    private ValueAnimator mVehicleBubblePositionAnimator = null;
    /**
     * Starts true to match the frame as laid out, so the first real hide counts as a change.
     */
    private boolean mVehicleBubbleShowing = true;
    /**
     * Created with the fragment, so the camera poll runs on the thread that built it.
     */
    private Handler mMapHandler = new Handler();
    private Button mPickMeUpButton;
    private Button mDropMeOffButton;
    private ImageView mPickupMarkerImageView;
    private ImageView mDropoffMarkerImageView;
    private ImageView mMarkerShadowImageView;
    private FrameLayout mMarkersFrameLayout;
    private ImageView mVehicleImageView;
    private FrameLayout mVehicleFrameLayout;
    private AsyncGeocoder mGeocoder;
    /**
     * The booking's ride point object when it is a CustomLocation, otherwise a fresh empty one;
     * mLocation is always its copy.
     */
    private CustomLocation mOriginalLocation;
    /**
     * Starts null so the first setGPSButtonState call always applies a colour.
     */
    private GPSButtonState mCurrentGPSButtonState = null;
    /**
     * Polls the camera while the map is being moved. The first check runs 50 ms after
     * registerCameraMovement (1000 / 20), later ones every 200 ms (1000 / 5). Any nonzero distance
     * from mOriginCoords, where the last poll found the camera, counts as still moving; a poll that
     * finds the camera where the last one left it lands the marker, sends a reverse geocode and
     * ends the movement.
     */
    private Runnable mCameraMovementRunnable = new Runnable() {
        @Override
        public void run() {
            final Coords coords = mMapController.getCameraCoords();
            // Location.distanceBetween gives metres, so even a centimetre of drift counts as
            // movement; only an identical centre ends the loop.
            if (distanceBetween(coords, mOriginCoords) > 0) {
                mCameraMoving = true;
                mOriginCoords = coords;
                // Only the first moving poll animates; after that setMarkerLevitating reports no
                // change and levitateMarker does nothing.
                levitateMarker();
                refresh();
                // Schedules the next check, keeping a single poll chain while the camera moves.
                mMapHandler.postDelayed(mCameraMovementRunnable, 1000 / 5);
            } else {
                landMarker();
                // Uses the resting centre; setNameAndCoords writes it into mLocation only when a
                // reply with an address comes back.
                queryGeocoderForLocation(coords);
                registerCameraStopped();
            }
        }
    };
    /**
     * Assigned in onCreateView, so any callback that runs before the view exists would find it
     * null.
     */
    CyriDorAppBase mApp;
    private ButtonMaterial mMyLocationBubbleButton;

    @Override
    public void onClientSessionEvent(int event, Object data) {
        refresh();
    }

    @Override
    public void onLocationChanged(Location location) {
        refresh();
    }

    @Override
    public void onGPSProviderChanged() {
        refresh();
    }

    /**
     * The location type goes into the argument Bundle, since the enum is Serializable, so
     * getArguments can read it later. The result callback is kept only in the field set by
     * setResult.
     */
    public static MapSearchFragment newInstance(MapLocationType mapLocation, MapSearchFragmentResultCallback resultCallback) {

        final MapSearchFragment mapSearchFragment = new MapSearchFragment();
        mapSearchFragment.setResult(resultCallback);

        final Bundle args = new Bundle();
        args.putSerializable(ARG_MAP_LOCATION_TYPE, mapLocation);

        mapSearchFragment.setArguments(args);


        return mapSearchFragment;
    }

    public void setResult(MapSearchFragmentResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Does nothing when the type is unchanged. For DESTINATION it marks the stored pickup point on
     * the map and removes the dropoff marker; for either pickup type it marks an existing
     * destination and removes the pickup marker. It then reloads mLocation for the new type and
     * updates the bubbles. With animateRoundButton the bubble work waits for the next layout pass.
     */
    public void setLocationType(boolean animateRoundButton, MapLocationType locationType) {

        // This early return ends the recursion from refreshLocationToSet. That method calls here
        // only while mLocationType is null, and the call back into refreshLocationToSet finds the
        // type already set, so it goes one level deep and no further.
        if (mLocationType != locationType) {

            mLocationType = locationType;

            if (this.mLocationType == MapLocationType.DESTINATION) {
                // add a marker for the starting point
                com.cyridor.datatypes.ridepoint.Location targetLocation = mApp
                        .getBookingManager().getRidePointFrom().getLocation();
                mMapController.addPickupMarker(targetLocation.getGeoPoint()
                        .getCoords());

                mMapController.removeDropoffMarker();

            } else {
                // With no destination stored, getLocation yields null and the chain throws; the
                // empty catch then leaves no dropoff marker and moves on.
                try {
                    // add a marker for the destination point
                    com.cyridor.datatypes.ridepoint.Location targetLocation = mApp
                            .getBookingManager().getRidePointTo().getLocation();
                    mMapController.addDropoffMarker(targetLocation.getGeoPoint()
                            .getCoords());
                } catch (Exception e) {
                }
                mMapController.removePickupMarker();
            }

            // end() jumps any running lift or land animation to its final values, so the marker is
            // at rest before the other marker image is shown.
            abortMarkerLevitation();

            // Swallowing a failure here lets the bubble and button updates below still run.
            try {
                refreshLocationToSet();
            } catch (Exception e) {
            }

            if (animateRoundButton) {

                // wait for the layout so the bubble positions are known
                mPickupBubbleFrameLayout
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {

                                        // Removes the listener on its first call, so the bubble
                                        // work runs once and not on every later layout pass.
                                        mPickupBubbleFrameLayout
                                                .getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(
                                                        this);

                                        if (shouldShowPickupBubble()) {
                                            mPickupBubbleAnimator.showBubble();
                                        } else {
                                            mPickupBubbleAnimator.hideBubble();
                                        }

                                        switchVehicleBubble();
                                        refreshLocationTypeUI();

                                    }
                                });

            } else {

                if (shouldShowPickupBubble()) {
                    mPickupBubbleAnimator.showBubble();
                } else {
                    mPickupBubbleAnimator.hideBubble();
                }

                switchVehicleBubble();
                refreshLocationTypeUI();

            }

        }

    }

    /**
     * Pickup types show the pick-me-up button and pickup marker, and DESTINATION shows the
     * drop-off button and marker. The markers turn INVISIBLE rather than GONE, so they keep their
     * place in the shared marker frame that levitateMarker moves.
     */
    final void refreshLocationTypeUI() {

        mPickMeUpButton.setVisibility(isPickupLocationType() ? View.VISIBLE : View.GONE);
        mDropMeOffButton.setVisibility(mLocationType == MapLocationType.DESTINATION ? View.VISIBLE : View.GONE);
        mPickupMarkerImageView.setVisibility(isPickupLocationType() ? View.VISIBLE : View.INVISIBLE);
        mDropoffMarkerImageView.setVisibility(mLocationType == MapLocationType.DESTINATION ? View.VISIBLE : View.INVISIBLE);
        mAddressSearchController.setPickupStyle(isPickupLocationType());
    }

    /**
     * getViews has to come first because the PositionAnimators wrap frames it looks up. mApp is
     * only set near the end, which is fine because the listeners wired in getViews read it only
     * when they later fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View ret = inflater.inflate(R.layout.fragment_map_search,
                container, false);

        getViews(ret);

        // Created without a show/hide interface, unlike the two bubbles below; refresh still calls
        // showBubble and hideBubble on it.
        mSetLocationsAnimator = new PositionAnimator(getActivity(),
                mSetLocationButtonsFrameLayout);
        mFavoriteBubbleAnimator = new PositionAnimator(getActivity(),
                mFavoriteBubbleFrameLayout,
                new PositionAnimator.PositionAnimatorInterface() {
                    @Override
                    public void showBubble() {
                        mFavoriteBubbleAnimator.showView();
                    }

                    @Override
                    public void hideBubble() {
                        mFavoriteBubbleAnimator.hideView();
                    }
                });
        mPickupBubbleAnimator = new PositionAnimator(getActivity(),
                mPickupBubbleFrameLayout,
                new PositionAnimator.PositionAnimatorInterface() {
                    @Override
                    public void showBubble() {

                        // The round pickup bubble and the long pick-me-up button take turns:
                        // showing one hides the other.
                        mPickMeUpButton.setVisibility(View.GONE);

                        mPickupBubbleAnimator.showView();

                    }

                    @Override
                    public void hideBubble() {

                        mPickMeUpButton.setVisibility(View.VISIBLE);

                        mPickupBubbleAnimator.hideView();

                    }
                });

        mGeocoder = new AsyncGeocoder(getActivity());

        mApp = (CyriDorAppBase) getActivity().getApplication();

        // Both registrations are undone in onDestroy.
        mApp.getClientSessionManager().subscribe(this);

        mApp.getLocationTracker().addListener(this);

        return ret;
    }

    /**
     * Calculate the distance between two coordinates.
     *
     * @return Distance in meters
     */
    public float distanceBetween(Coords a, Coords b) {

        float[] results = {0};

        Location.distanceBetween(a.lat, a.lon, b.lat, b.lon, results);

        return results[0];

    }

    @Override
    public void onDestroy() {

        mApp.getClientSessionManager().unsubscribe(this);

        mApp.getLocationTracker().removeListener(this);

        super.onDestroy();
    }

    /**
     * Looks up every view, builds the address search and map controllers, and wires all click
     * handlers. The map controller's callbacks lead into the camera-movement polling and the
     * vehicle alert.
     */
    private void getViews(View ret) {

        mSetLocationButtonsFrameLayout = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_card_view_set_location_buttons);
        mFadeView = ret.findViewById(R.id.fragment_map_search_view_fade);

        mPickMeUpButton = (Button) ret
                .findViewById(R.id.fragment_map_search_button_pick_me_up_here);
        mDropMeOffButton = (Button) ret
                .findViewById(R.id.fragment_map_search_button_drop_me_off_here);

        mAddressSearchController = new AddressSearchBarController(getActivity(), getGoogleAPIActionBarActivity().getGoogleApiClient(), ret.findViewById(R.id.fragment_map_search_view_address_search), new AddressSearchBarController.AddressSearchCallback() {
            @Override
            public void onLocationSelected(com.cyridor.geo.Location location) {
                // A picked search result replaces the name, clears any typed text, and moves the
                // camera. That move then starts polling, and the poll's reverse geocode may later
                // rename the point.
                setNameAndCoords(location.mName, location.mCoords.toCoords());
                moveToLocation(true, location.mCoords.toCoords(), null, null);
            }

            @Override
            public void onAddressBarFocusChange(boolean focus) {
            }

            @Override
            public void onAddressEdited(String address) {
                setEditedAddress(address);
            }
        });

        mMapController = new MapController(getActivity(),
                getChildFragmentManager(),
                new MapController.MapCallback() {
                    @Override
                    public void onMapReady() {
                        // Opens at zoom 15 and tilt 30 on mLocation, which refreshLocationToSet
                        // (run from onResume) must already have set.
                        moveToLocation(mMovingTowardKnownLocation, mLocation.getCoords(), 15, 30);
                    }

                    @Override
                    public void onCameraChanged(Coords center, float zoom, Coords farLeft, Coords farRight) {
                        // Every camera change goes through registerCameraMovement, whether the
                        // user dragged the map or moveToLocation started the move.
                        registerCameraMovement();
                    }

                    @Override
                    public void onVehicleClick(VehicleItemMap.VehicleItem item) {
                        showVehicleSelectionAlert(item);
                    }
                });

        // the fade view swallows all touches while the view is locked
        mFadeView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch, so nothing under the overlay reacts while
                // it is visible.
                return true;
            }
        });

        // Shared by the pick-me-up and drop-off buttons; mLocationType decides what a tap stores
        // and what the callback is told.
        View.OnClickListener pickMeUpFabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // setLocation validates mLocation and then writes it to the booking. If validation
                // fails, the matching alert is shown and the callback is never called.
                try {

                    setLocation();

                } catch (InvalidCoordsException e) {

                    showAlertDialog(getString(R.string.Invalid_location_));

                    return;

                } catch (InvalidNameException e) {

                    showAlertDialog(getString(R.string.Invalid_address_));

                    return;

                }

                // PICKUP and DESTINATION report the stored point directly.
                // FIRST_PICKUP_THEN_DESTINATION reports only the pickup if a destination already
                // exists; otherwise it goes on to choosing the destination and reports
                // DESTINATION.
                switch (mLocationType) {
                    case PICKUP:
                    case DESTINATION:

                        mResultCallback.locationSet(MapSearchFragment.this,
                                mLocationType == MapLocationType.PICKUP ? RequestAddressFragment.RequestAddressType.PICKUP : RequestAddressFragment.RequestAddressType.DESTINATION);

                        break;

                    case FIRST_PICKUP_THEN_DESTINATION:

                        if (mApp.getBookingManager().getRidePointTo()
                                .getLocation() != null) {

                            mResultCallback.locationSet(
                                    MapSearchFragment.this,
                                    RequestAddressFragment.RequestAddressType.PICKUP);

                        } else {

                            // setLocationType also shows the drop-off button and goes on from a
                            // copy, so moving the map no longer edits the pickup just set.
                            setLocationType(false, MapLocationType.DESTINATION);

                            mResultCallback
                                    .locationSet(
                                            MapSearchFragment.this,
                                            RequestAddressFragment.RequestAddressType.DESTINATION);

                        }

                        break;

                    default:
                        break;
                }

            }

        };

        mPickMeUpButton.setOnClickListener(pickMeUpFabClickListener);
        mDropMeOffButton.setOnClickListener(pickMeUpFabClickListener);

        mMarkersFrameLayout = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_frame_layout_marker);

        mPickupMarkerImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_pickup_marker);
        mDropoffMarkerImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_dropoff_marker);

        mMarkerShadowImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_marker_shadow);

        mPickupBubbleFrameLayout = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_card_view_pick_me_up_here_round);
        mPickupBubbleButton = (ImageButton) ret
                .findViewById(R.id.fragment_map_search_button_pick_me_up_here_round);

        mPickupBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // go back to choosing the pickup location
                setLocationType(false, MapLocationType.FIRST_PICKUP_THEN_DESTINATION);

            }
        });

        mFavoriteBubbleFrameLayout = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_card_view_favorite_round);
        mFavoriteBubbleButton = (ButtonMaterial) ret
                .findViewById(R.id.fragment_map_search_button_favorite_round);

        mFavoriteBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offers the working copy, so the favourite gets any typed edit not yet stored in
                // the booking.
                addFavorite(mLocation);

            }
        });

        mMyLocationBubbleButton = (ButtonMaterial) ret
                .findViewById(R.id.fragment_map_search_button_my_location_round);

        mMyLocationBubbleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing without a last known fix. Coords is built as (longitude, latitude),
                // the order used wherever this file creates one.
                Location lastKnownLocation = mApp.getLocationTracker().getLastKnownLocation();
                if (lastKnownLocation != null) {
                    moveToLocation(false, new Coords(lastKnownLocation.getLongitude(),
                            lastKnownLocation.getLatitude()), null, null);
                }

            }
        });

        mVehicleFrameLayout = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_frame_layout_vehicle);
        mDriverCardView = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_card_view_driver_round);
        mDriverImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_driver_round);
        mVehicleLargeImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_vehicle_large_round);
        mVehicleCardView = (FrameLayout) ret
                .findViewById(R.id.fragment_map_search_card_view_vehicle_round);
        mVehicleImageView = (ImageView) ret
                .findViewById(R.id.fragment_map_search_image_view_vehicle_round);

        // Opens the same alert as tapping a vehicle on the map, but for the currently selected
        // vehicle.
        mDriverCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showVehicleSelectionAlert(mApp.getBookingManager()
                        .getSelectedVehicle());

            }
        });

    }

    /**
     * Fills a dialog from the vehicle's tags, driver, company, number and call sign. It shows
     * Select, or Deselect if this vehicle is already selected, and fetches the driver picture
     * asynchronously if that setting is on. Rows whose value is missing are hidden.
     */
    final void showVehicleSelectionAlert(final VehicleItemMap.VehicleItem vehicleItem) {

        if (mShowingVehicleSelectionAlert) {
            return;
        } else {
            mShowingVehicleSelectionAlert = true;
        }

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(
                R.layout.alert_dialog_vehicle_selection, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true).setView(dialogView).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowingVehicleSelectionAlert = false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mShowingVehicleSelectionAlert = false;
            }
        });

        // fill out texts and images

        final JSONObject tags = vehicleItem.mVehicleInfo.mTags;

        // optInt gives 0 and optString gives an empty string, not null, when a key is missing.
        final int vehicleCapacity = tags.optInt("capacity");
        final String vehicleType = tags.optString("type");
        final String vehicleColor = tags.optString("color");
        String driverName = null;

        // Any failure, such as a vehicle without a driver, leaves driverName null, so the driver
        // row is hidden below.
        try {
            if (CyriDorAppSettings.driverFullLastName) {
                driverName = vehicleItem.mVehicleInfo.mDriver
                        .getFullDriverName();
            } else {
                driverName = vehicleItem.mVehicleInfo.mDriver
                        .getShortDriverName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String companyName = VehicleInfoMap.getCompanyName(
                vehicleItem.mVehicleInfo,
                null,
                mApp.getLiveManager().getCompanyInfo(
                        vehicleItem.mVehicleInfo.mCompanyId));
        // For example, mNum 12 gives "#12".
        final String vehicleId = "#" + vehicleItem.mVehicleInfo.mNum;
        final String callSign = vehicleItem.mVehicleInfo.mCallsign;
        // Zero or negative capacity becomes null and hides the row. Capacity 4 produces the
        // Has_seats_for text, then " 4 ", then the people text.
        final String capacity = vehicleCapacity > 0 ? Integer
                .toString(vehicleCapacity) : null;

        if (driverName != null && driverName.length() > 0) {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_driver_name))
                    .setText(driverName);
        } else {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_driver_name))
                    .setVisibility(View.GONE);
        }

        if (capacity != null) {
            final String hasPlacesFor = getString(R.string.Has_seats_for)
                    + " "
                    + capacity
                    + " "
                    + getString(R.string.people);
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_capacity))
                    .setText(hasPlacesFor);
        } else {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_capacity))
                    .setVisibility(View.GONE);
        }

        if (vehicleType != null && vehicleColor != null) {
            LiveImageSource.BitmapPack vehiclePack = mApp.getLiveManager().getImageSource()
                    .getBitmapPack(vehicleType, vehicleColor);
            ((ImageView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_image_view_vehicle))
                    .setImageBitmap(vehiclePack.mFull);
        }

        if (companyName != null) {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_company))
                    .setText(companyName);
        } else {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_company))
                    .setVisibility(View.GONE);
        }

        ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_vehicleid))
                .setText(vehicleId);

        if (callSign != null) {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_callsign))
                    .setText(callSign);
        } else {
            ((TextView) dialogView.findViewById(R.id.alert_dialog_vehicle_selection_text_view_callsign))
                    .setVisibility(View.GONE);
        }

        ((Button) dialogView
                .findViewById(R.id.alert_dialog_vehicle_selection_button_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // back
                        dialog.dismiss();
                    }
                });

        ((Button) dialogView
                .findViewById(R.id.alert_dialog_vehicle_selection_button_select))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // select this vehicle
                        mApp.getBookingManager().setSelectedVehicle(
                                vehicleItem);
                        // Unlike Deselect, Select does not call switchVehicleBubble here; the
                        // bubble changes on the next refresh.
                        dialog.dismiss();
                    }
                });

        ((Button) dialogView
                .findViewById(R.id.alert_dialog_vehicle_selection_button_deselect))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // deselect vehicle
                        mApp.getBookingManager().setSelectedVehicle(null);
                        // Clearing the selection before calling switchVehicleBubble makes it take
                        // the hide branch right away.
                        switchVehicleBubble();
                        dialog.dismiss();
                    }
                });

        // Vehicles are compared by uid, so a different VehicleItem object for the same vehicle
        // still counts as selected.
        if (mApp.getBookingManager().getSelectedVehicle() != null
                && mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mUid == vehicleItem.mVehicleInfo.mUid) {
            ((Button) dialogView
                    .findViewById(R.id.alert_dialog_vehicle_selection_button_select))
                    .setVisibility(View.GONE);
            ((Button) dialogView
                    .findViewById(R.id.alert_dialog_vehicle_selection_button_deselect))
                    .setVisibility(View.VISIBLE);
        } else {
            ((Button) dialogView
                    .findViewById(R.id.alert_dialog_vehicle_selection_button_select))
                    .setVisibility(View.VISIBLE);
            ((Button) dialogView
                    .findViewById(R.id.alert_dialog_vehicle_selection_button_deselect))
                    .setVisibility(View.GONE);
        }

        final ImageView driverImageView = (ImageView) dialogView
                .findViewById(R.id.alert_dialog_vehicle_selection_image_view_driver);

        final FrameLayout vehicleRoundCardView = (FrameLayout) dialogView
                .findViewById(R.id.fragment_map_search_card_view_vehicle_round);

        if (CyriDorAppSettings.driverPicturesEnabled) {

            // The avatar may arrive after the dialog is shown. A status other than 200 or no data
            // hides the round card, and so does an exception while decoding or setting the image.
            mApp.getBookerManager()
                    .getDriverAvatar(vehicleItem.mVehicleInfo.mUid,
                            new BookerManager.DriverAvatarResultCallback() {

                                @Override
                                public void onResult(int status,
                                                     final byte[] data) {

                                    if (status != 200 || data == null) {

                                        vehicleRoundCardView
                                                .setVisibility(View.GONE);
                                        return;

                                    } else {

                                        try {
                                            driverImageView
                                                    .setImageBitmap(BitmapFactory
                                                            .decodeByteArray(
                                                                    data, 0,
                                                                    data.length));
                                            vehicleRoundCardView
                                                    .setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            vehicleRoundCardView
                                                    .setVisibility(View.GONE);
                                        }

                                    }

                                }
                            });
        } else {
            vehicleRoundCardView.setVisibility(View.GONE);
        }

        // Shown only after every field is filled, so the dialog never appears half-built.
        dialog.show();

    }

    /**
     * The coordinates must be valid, and the location needs a name or an edited name. If so, the
     * working object itself is handed to the booking manager as pickup or destination according to
     * isPickupLocationType.
     */
    final void setLocation() throws InvalidCoordsException,
            InvalidNameException {

        final boolean locationNameExists = !(mLocation.getName() == null || mLocation
                .getName().length() <= 0);

        final boolean locationEditedNameExists = !(mLocation.getEditedName() == null || mLocation
                .getEditedName().length() <= 0);

        // Coordinates are checked first, so a location with neither valid coordinates nor a name
        // gets the invalid-location alert.
        if (!mLocation.getCoords().isValid()) {

            throw new InvalidCoordsException();

        } else if (!locationNameExists && !locationEditedNameExists) {

            throw new InvalidNameException();

        }

        if (isPickupLocationType()) {

            mApp.getBookingManager().setRidePointFrom(mLocation);

        } else {

            mApp.getBookingManager().setRidePointTo(mLocation);

        }

        // A set point is kept among the recent places, unless the user turned that off.
        if (mApp.getGlobals().getStoreRecentLocation()) {
            mApp.getRecentManager().addRecent(mLocation.stringify(), mLocation.getCoords());
        }
    }

    /**
     * FIRST_PICKUP_THEN_DESTINATION counts as pickup until the pick-me-up handler switches it to
     * DESTINATION.
     */
    private boolean isPickupLocationType() {

        return (mLocationType == MapLocationType.PICKUP || mLocationType == MapLocationType.FIRST_PICKUP_THEN_DESTINATION);

    }

    final void showAlertDialog(String message) {

        new AlertDialog.Builder(getActivity())
                .setTitle(null).setMessage(message).setIcon(null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Anything 10 metres apart or closer counts as the same place: 9.5 m gives true, 10.5 m gives
     * false.
     */
    final boolean sameCoords(Coords a, Coords b) {

        return (distanceBetween(a, b) <= 10F);

    }

    // listener for latest location from address search bar or reverse geocoder
    final void setNameAndCoords(String name, Coords coords) {

        mLocation.setName(name);
        // Clearing the edited name lets the new search or geocoder name take over from anything
        // the user typed.
        mLocation.setEditedName("");
        mLocation.setCoords(coords);

        refresh();

    }

    /**
     * Typing the exact current name clears the edited name, so a non-empty edited name always
     * means the text really differs from the name.
     */
    final void setEditedAddress(String editedName) {

        if (editedName.equals(mLocation.getName())) {

            mLocation.setEditedName("");

        } else {

            mLocation.setEditedName(editedName);

        }

        refresh();

    }

    /**
     * Makes the overlay visible first so its alpha animation from 0 to 1 over 200 ms can be seen;
     * the overlay's touch listener blocks the map from then on.
     */
    final void lockView() {

        mFadeView.setVisibility(View.VISIBLE);
        ValueAnimator fadeAnimator = ViewAnimators.getAlphaAnimator(mFadeView, 0f, 1f);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration(200);
        fadeAnimator.start();

    }

    /**
     * Records where the camera started on the first call of a movement. The poll is posted only
     * while mCameraMoving is false, replacing a first poll still pending; once the runnable has set
     * it, further calls start no second poll loop.
     */
    public void registerCameraMovement() {

        if (mOriginCoords == null) {

            mOriginCoords = mMapController.getCameraCoords();

        }

        if (mCameraMoving == false) {

            // Events that arrive faster than the 50 ms delay keep only one pending first poll.
            // Events at 0, 20 and 40 ms leave a single poll at 90 ms.
            mMapHandler.removeCallbacks(mCameraMovementRunnable);
            mMapHandler.postDelayed(mCameraMovementRunnable, 1000 / 20);

        }

    }

    /**
     * Resetting both fields means the next camera change records a new start and can post a fresh
     * first poll. refresh then brings the buttons back.
     */
    public void registerCameraStopped() {

        mOriginCoords = null;
        mCameraMoving = false;
        refresh();

    }

    private boolean isMarkerLevitating() {

        return mMarkerLevitating;

    }

    /**
     * Returns true only on a real change. levitateMarker and landMarker rely on that, so repeated
     * calls during one drag do not restart their animations.
     */
    public boolean setMarkerLevitating(boolean levitating) {

        boolean changed = false;

        if (mMarkerLevitating != levitating) {

            mMarkerLevitating = levitating;
            changed = true;
            refresh();

        }

        return changed;

    }

    private void cancelMarkerAnimation() {

        if (mMarkerPositionAnimator != null) {

            mMarkerPositionAnimator.cancel();

        }

        if (mMarkerShadowAlphaAnimator != null) {

            mMarkerShadowAlphaAnimator.cancel();

        }

    }

    /**
     * Lifts the marker frame to 20 dp above its resting Y over 300 ms with an overshoot, while the
     * shadow's alpha and scale animate toward 0.2.
     */
    final void levitateMarker() {

        if (setMarkerLevitating(true)) {

            if (mMarkerOriginalY == null) {

                mMarkerOriginalY = mMarkersFrameLayout.getY();

            }

            // Stops a landing still in progress, so two animators never drive the same view at
            // once.
            cancelMarkerAnimation();

            mMarkerPositionAnimator = ViewAnimators.getPositionYAnimator(
                    mMarkersFrameLayout, mMarkersFrameLayout.getY(),
                    mMarkerOriginalY
                            - ToPixelsConverter.convertDip(getActivity(), 20));
            mMarkerPositionAnimator.setInterpolator(new OvershootInterpolator());
            mMarkerPositionAnimator.setDuration(300);
            mMarkerPositionAnimator.start();

            mMarkerShadowAlphaAnimator = ViewAnimators
                    .getAlphaAndScaleAnimator(mMarkerShadowImageView,
                            mMarkerShadowImageView.getAlpha(), 0.2f);
            mMarkerShadowAlphaAnimator
                    .setInterpolator(new OvershootInterpolator());
            mMarkerShadowAlphaAnimator.setDuration(300);
            mMarkerShadowAlphaAnimator.start();

        }

    }

    /**
     * Bounces the marker back to its resting Y over 800 ms while the shadow animates to 0. Only
     * levitateMarker sets the flag true, and it stores mMarkerOriginalY first, so that value is
     * set whenever this branch runs.
     */
    public void landMarker() {

        if (setMarkerLevitating(false)) {

            cancelMarkerAnimation();

            mMarkerPositionAnimator = ViewAnimators.getPositionYAnimator(
                    mMarkersFrameLayout, mMarkersFrameLayout.getY(),
                    mMarkerOriginalY);
            mMarkerPositionAnimator.setInterpolator(new BounceInterpolator());
            mMarkerPositionAnimator.setDuration(800);
            mMarkerPositionAnimator.start();

            mMarkerShadowAlphaAnimator = ViewAnimators
                    .getAlphaAndScaleAnimator(mMarkerShadowImageView,
                            mMarkerShadowImageView.getAlpha(), 0f);
            mMarkerShadowAlphaAnimator
                    .setInterpolator(new BounceInterpolator());
            mMarkerShadowAlphaAnimator.setDuration(800);
            mMarkerShadowAlphaAnimator.start();

        }

    }

    /**
     * Clears the flag without a landing animation and jumps both animators to their end values,
     * unlike cancelMarkerAnimation, which stops them where they are.
     */
    public void abortMarkerLevitation() {

        setMarkerLevitating(false);

        if (mMarkerPositionAnimator != null) {

            mMarkerPositionAnimator.end();

        }

        if (mMarkerShadowAlphaAnimator != null) {

            mMarkerShadowAlphaAnimator.end();

        }

    }

    /**
     * Fades the overlay out over 150 ms.
     */
    final void unlockView() {

        ValueAnimator fadeAnimator = ViewAnimators.getAlphaAnimator(mFadeView, 1f, 0f);
        fadeAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {

                // The overlay is hidden only if its alpha really reached 0; otherwise it stays
                // visible and keeps catching touches.
                if (mFadeView.getAlpha() == 0) {

                    mFadeView.setVisibility(View.INVISIBLE);

                } else {

                    mFadeView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.setDuration(150);
        fadeAnimator.start();

    }

    @Override
    public void onPause() {

        mMapController.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        mMapController.onResume();

        // Reloads the point from the booking on each resume, so changes made on other screens
        // appear here.
        refreshLocationToSet();

    }

    /**
     * Resets to the type given to newInstance. The bubbles are hidden at once so nothing slides
     * while the screen comes back.
     */
    @Override
    public void onBackstackResume() {

        hideVehicleBubbleInstant();
        mPickupBubbleAnimator.hideBubbleInstant();

        setLocationType(false,
                (MapLocationType) getArguments().getSerializable(
                        ARG_MAP_LOCATION_TYPE));

        // Needed because setLocationType returns early when the type is unchanged and then reloads
        // nothing.
        refreshLocationToSet();

    }

    @Override
    public void onBackstackPause() {
    }

    /**
     * Loads the booking point matching the current type into a fresh working copy and moves the
     * camera only when that point is new. A point without usable coordinates sends the camera to
     * the device's last fix instead. When the type is still null, the body runs twice: once inside
     * the nested setLocationType call and once here.
     */
    public void refreshLocationToSet() {

        if (mLocationType == null) {

            setLocationType(true,
                    (MapLocationType) getArguments().getSerializable(
                            ARG_MAP_LOCATION_TYPE));

        }

        com.cyridor.datatypes.ridepoint.Location targetLocation = null;

        if (isPickupLocationType()) {

            targetLocation = mApp.getBookingManager().getRidePointFrom()
                    .getLocation();

        } else {

            targetLocation = mApp.getBookingManager().getRidePointTo()
                    .getLocation();

        }

        // For example, after FIRST_PICKUP_THEN_DESTINATION has switched to DESTINATION with no
        // destination yet, the map starts from the pickup point.
        if (targetLocation == null
                && mLocationType == MapLocationType.DESTINATION) {

            targetLocation = mApp.getBookingManager().getRidePointFrom()
                    .getLocation();

        }

        boolean newLocation;

        // instanceof is false for null too, so a missing ride point location also takes the
        // empty-location branch.
        if (targetLocation instanceof CustomLocation) {

            mOriginalLocation = (CustomLocation) targetLocation;

            // Prepare animation if we've got a new location

            newLocation = !mOriginalLocation.equals(mLocation);

            mLocation = mOriginalLocation.copy();

        } else {

            // new empty location
            mOriginalLocation = new CustomLocation();

            mLocation = mOriginalLocation.copy();

            newLocation = true;

        }

        // Passing false to moveToLocation marks the target as not a known stored point.
        if (mLocation.getCoords() == null || !mLocation.getCoords().isValid()) {

            // no usable location yet, move to the last known device position
            Location lastKnownLocation = mApp.getLocationTracker().getLastKnownLocation();

            if (lastKnownLocation != null) {

                moveToLocation(
                        false,
                        new Coords(lastKnownLocation.getLongitude(),
                                lastKnownLocation.getLatitude()), 15, 30);

            }

        } else {
            // Move to the location we got in the transaction
            if (newLocation) {

                moveToLocation(true, mLocation.getCoords(), 15, 30);

            }

        }

        // Points the search bar at the new working copy so its text matches the point being
        // edited.
        mAddressSearchController.setLocation(mLocation);

        refresh();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * setLocation throws this when the location has neither a name nor an edited name; the button
     * handler turns it into the invalid-address alert.
     */
    class InvalidNameException extends Exception {
        public InvalidNameException() {
            super();
        }
    }

    /**
     * setLocation throws this for invalid coordinates; the button handler turns it into the
     * invalid-location alert.
     */
    class InvalidCoordsException extends Exception {
        public InvalidCoordsException() {
            super();
        }
    }

    /**
     * Asks for confirmation before storing a favourite. The message text comes from mLocation,
     * while the stored object is the parameter; the favourite bubble passes mLocation itself, so
     * the two match there.
     */
    public void addFavorite(final CustomLocation customLocation) {

        // A null or invalid location opens no dialog.
        if (customLocation != null && customLocation.isValid()) {

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.add_to_favorites_q)
                    .setMessage(mLocation.stringify()).setIcon(null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                            mApp.getFavoritesManager().addFavorite(
                                    customLocation);

                            // refresh checks hasFavorite again to decide whether the favourite
                            // bubble still shows.
                            refresh();

                        }
                    })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // user doesn't want it
                                }
                            }).show();

        }

    }

    /**
     * Recomputes every moving part from the current state. The set-location buttons hide while the
     * camera moves or the marker is lifted. The favourite bubble needs a still map and a valid
     * location that is not already a favourite. The pickup bubble needs a still map and
     * shouldShowPickupBubble.
     */
    protected void refresh() {

        if (mCameraMoving || isMarkerLevitating()) {

            mSetLocationsAnimator.hideBubble();

        } else {

            mSetLocationsAnimator.showBubble();

        }

        if (mCameraMoving == false && isMarkerLevitating() == false
                && mLocation != null
                && mLocation.isValid()
                && mApp.getFavoritesManager().hasFavorite(
                mLocation.stringify(), mLocation.getCoords()) == false) {

            mFavoriteBubbleAnimator.showBubble();

        } else {

            mFavoriteBubbleAnimator.hideBubble();

        }

        if (mCameraMoving == false && isMarkerLevitating() == false
                && shouldShowPickupBubble()) {

            mPickupBubbleAnimator.showBubble();

        } else {

            mPickupBubbleAnimator.hideBubble();

        }

        refreshGPSButtonState();

        // Makes taps do nothing while the point is still changing, so setLocation never stores a
        // spot in mid-move.
        mPickMeUpButton.setClickable(!mCameraMoving && !isMarkerLevitating());
        mDropMeOffButton.setClickable(!mCameraMoving && !isMarkerLevitating());

        mAddressSearchController.refresh();

        switchVehicleBubble();

    }

    /**
     * Applies a colour only when the state changes. DISABLED gets one colour, and BAD_FIX,
     * OTHER_LOCATION and CURRENT_LOCATION all get the same other colour.
     */
    private void setGPSButtonState(GPSButtonState gpsButtonState) {

        if (mCurrentGPSButtonState != gpsButtonState) {

            mCurrentGPSButtonState = gpsButtonState;

            switch (mCurrentGPSButtonState) {

                case DISABLED:

                    mMyLocationBubbleButton.setTextColor(Color.parseColor("#e4e4e4"));

                    break;

                case BAD_FIX:
                    mMyLocationBubbleButton.setTextColor(Color.parseColor("#f8f8f8"));
                    break;

                case OTHER_LOCATION:
                case CURRENT_LOCATION:

                    mMyLocationBubbleButton.setTextColor(Color.parseColor("#f8f8f8"));

                    break;

                default:

                    break;
            }
        }

    }

    /**
     * With GPS on, any fix quality other than 0 removes the device marker and sets BAD_FIX.
     * Otherwise the state is CURRENT_LOCATION when the map is still and the device fix lies within
     * 10 m of the point, and OTHER_LOCATION when it does not. For example, 8 m gives CURRENT and
     * 25 m gives OTHER. With GPS off the marker is removed and the state is DISABLED.
     */
    private void refreshGPSButtonState() {

        if (mApp.getLocationTracker().isGPSEnabled()) {

            Coords gpsCoords = null;
            Location newLocation = mApp.getLocationTracker()
                    .getLastKnownLocation();
            if (newLocation != null) {
                gpsCoords = new Coords(newLocation.getLongitude(), newLocation.getLatitude());
            }
            if (mApp.getLocationTracker().getFixQuality() != 0) {

                mMapController.removeMyLocationMarker();

                setGPSButtonState(GPSButtonState.BAD_FIX);

            } else if (!mCameraMoving && gpsCoords != null
                    && (mLocation == null || !(distanceBetween(gpsCoords, mLocation.getCoords()) > 10))) {

                mMapController.addMyLocationMarker(gpsCoords);

                setGPSButtonState(GPSButtonState.CURRENT_LOCATION);

            } else {

                if (gpsCoords != null) {

                    mMapController.addMyLocationMarker(gpsCoords);

                }

                setGPSButtonState(GPSButtonState.OTHER_LOCATION);

            }

        } else {

            mMapController.removeMyLocationMarker();

            setGPSButtonState(GPSButtonState.DISABLED);

        }

    }

    @Override
    public void onGoogleAPIEvent(GoogleAPIActionBarActivity.GoogleAPIEvent googleAPIEvent) {

        // Only a Google API state change redraws; every other event is ignored.
        switch (googleAPIEvent) {
            case GOOGLE_API_STATE_CHANGED:

                refresh();
                break;

            default:
                break;
        }

    }

    /**
     * Increments the counter before sending, so each request carries the newest id. For example,
     * if requests 3 and 4 are both pending, a late reply to 3 is dropped because the counter
     * already reads 4.
     */
    public void queryGeocoderForLocation(final Coords coordsQuery) {

        mGeocoder
                .asyncFromLocation(
                        coordsQuery,
                        new AsyncGeocoder.Listener() {
                            @Override
                            public void onAddressFromLocation(Address address, Coords coords, Object id) {

                                // only the latest query is of interest
                                if (id.equals(sReverseGeocodeId)) {
                                    // A failed lookup leaves the current name unchanged.
                                    if (address == null) {
                                        // no address for location selected
                                        return;
                                    }
                                    // Only the first address line becomes the name.
                                    final String addressName = address.getAddressLine(0);
                                    // Stores the queried camera centre, not the coordinates echoed
                                    // in the reply.
                                    setNameAndCoords(addressName,
                                            coordsQuery);
                                }

                            }

                            @Override
                            public void onAddressFromLocationName(List<Address> addressList, String name, Object id) {
                            }
                        }, new Integer(++sReverseGeocodeId));

    }

    /**
     * Registers the movement before starting it, so the poll's origin is the camera position
     * before the move and the animation is tracked like a drag. Zoom and tilt are both needed for
     * the three-argument move; if either is null, moveToCoords(coords) is used.
     */
    public void moveToLocation(boolean isValid, Coords coords, Integer zoomLevel, Integer tiltAngle) {

        mMovingTowardKnownLocation = isValid;

        registerCameraMovement();

        if (zoomLevel != null && tiltAngle != null) {
            mMapController.moveToCoords(coords, zoomLevel, tiltAngle);
        } else {
            mMapController.moveToCoords(coords);
        }

    }

    private boolean isVehicleBubbleShowing() {

        return mVehicleBubbleShowing;

    }

    /**
     * Returns true only on a real change; the hide and show methods animate only then.
     */
    public boolean setVehicleBubbleShowing(boolean shown) {

        boolean changed = false;

        if (mVehicleBubbleShowing != shown) {

            mVehicleBubbleShowing = shown;
            changed = true;

        }

        return changed;

    }

    private void cancelVehicleBubbleAnimation() {

        if (mVehicleBubblePositionAnimator != null) {

            mVehicleBubblePositionAnimator.cancel();

        }

    }

    /**
     * Slides the vehicle frame left, past the stored X by its own width plus 20 dp. For example, X
     * 16 px, width 200 px and 20 dp at 60 px give a target of -244 px. If nothing animates, the
     * listener is still called at once, with the current animator, which may be null.
     */
    private void hideVehicleBubble(Animator.AnimatorListener animatorListener) {

        if (mVehicleBubbleInitialHide && setVehicleBubbleShowing(false)) {

            mDriverCardView.setClickable(false);

            // use value kept if available
            if (mVehicleBubbleLocationX == null) {

                // Captured only at the first hide, while the frame is still in its laid-out
                // position, so later hides that start mid-slide cannot overwrite it.
                mVehicleBubbleLocationX = mVehicleFrameLayout.getX();

            }

            cancelVehicleBubbleAnimation();

            mVehicleBubblePositionAnimator = ViewAnimators
                    .getPositionXAnimator(
                            mVehicleFrameLayout,
                            mVehicleFrameLayout.getX(),
                            mVehicleBubbleLocationX
                                    - mVehicleFrameLayout.getWidth()
                                    - ToPixelsConverter.convertDip(getActivity(),
                                    20));
            mVehicleBubblePositionAnimator
                    .setInterpolator(new DecelerateInterpolator());

            if (animatorListener != null) {

                mVehicleBubblePositionAnimator.addListener(animatorListener);

            }

            mVehicleBubblePositionAnimator.setDuration(300);
            mVehicleBubblePositionAnimator.start();

        } else {

            if (animatorListener != null) {

                animatorListener.onAnimationEnd(mVehicleBubblePositionAnimator);

            }

        }

    }

    /**
     * Slides back to the stored X. The flag can only be false after a hide that captured
     * mVehicleBubbleLocationX, so that value is set whenever this branch runs.
     */
    private void showVehicleBubble() {

        if (setVehicleBubbleShowing(true))
        {

            mDriverCardView.setClickable(true);

            cancelVehicleBubbleAnimation();

            mVehicleBubblePositionAnimator = ViewAnimators
                    .getPositionXAnimator(mVehicleFrameLayout,
                            mVehicleFrameLayout.getX(), mVehicleBubbleLocationX);
            mVehicleBubblePositionAnimator
                    .setInterpolator(new DecelerateInterpolator());

            mVehicleBubblePositionAnimator.setDuration(300);
            mVehicleBubblePositionAnimator.start();

        }

    }

    /**
     * Updates mShowingVehicle first, then chooses a case. With no selection it hides the bubble;
     * with the same vehicle while hidden it shows the bubble again; with a different vehicle it
     * hides the bubble and shows the new one once the hide ends. The same vehicle while already
     * showing changes nothing.
     */
    final void switchVehicleBubble() {

        final boolean sameVehicle = mShowingVehicle != null && mApp.getBookingManager().getSelectedVehicle() != null && mShowingVehicle.mVehicleInfo.mUid == mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mUid;

        if (!sameVehicle) {

            mShowingVehicle = mApp.getBookingManager().getSelectedVehicle();

        }

        if (mApp.getBookingManager().getSelectedVehicle() == null) {

            hideVehicleBubble(null);

        } else if (sameVehicle && !mVehicleBubbleShowing) {

            showUpdatedVehicleBubble();

        } else if (!sameVehicle) {

            hideVehicleBubble(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(
                        Animator animator) {

                    showUpdatedVehicleBubble();

                }
            });

        }

    }

    /**
     * Expects a selected vehicle. It starts with the vehicle image, and a decodable driver picture
     * from the avatar request later takes its place.
     */
    final void showUpdatedVehicleBubble() {

        JSONObject tags = mApp.getBookingManager().getSelectedVehicle().mVehicleInfo.mTags;

        String vehicleType = tags.optString("type");
        String vehicleColor = tags.optString("color");

        if (vehicleType != null && vehicleColor != null) {

            LiveImageSource.BitmapPack vehicleImageBitmapPack = mApp
                    .getLiveManager().getImageSource()
                    .getBitmapPack(vehicleType, vehicleColor);
            mVehicleLargeImageView
                    .setImageBitmap(vehicleImageBitmapPack.mFull);
            mVehicleImageView
                    .setImageBitmap(vehicleImageBitmapPack.mFull);

        }

        mDriverImageView.setVisibility(View.GONE);
        mVehicleLargeImageView.setVisibility(View.VISIBLE);
        mVehicleCardView.setVisibility(View.GONE);

        if (CyriDorAppSettings.driverPicturesEnabled) {

            mApp.getBookerManager().getDriverAvatar(
                    mApp.getBookingManager()
                            .getSelectedVehicle().mVehicleInfo.mUid,
                    new BookerManager.DriverAvatarResultCallback() {

                        @Override
                        public void onResult(int status,
                                             final byte[] bytes) {

                            if (status != 200 || bytes == null) {

                                mDriverImageView
                                        .setVisibility(View.GONE);
                                mVehicleLargeImageView
                                        .setVisibility(View.VISIBLE);

                            } else {

                                final Bitmap bitmap = BitmapFactory
                                        .decodeByteArray(bytes,
                                                0, bytes.length);

                                // BitmapFactory.decodeByteArray returns null for data it cannot
                                // decode, which falls back to the vehicle image.
                                if (bitmap != null) {

                                    mDriverImageView
                                            .setVisibility(View.VISIBLE);
                                    mVehicleLargeImageView
                                            .setVisibility(View.GONE);

                                    mDriverImageView
                                            .setImageBitmap(bitmap);

                                } else {

                                    mDriverImageView
                                            .setVisibility(View.GONE);
                                    mVehicleLargeImageView
                                            .setVisibility(View.VISIBLE);

                                }

                            }

                        }

                    });

        }

        showVehicleBubble();

    }

    /**
     * Turns on real hiding, then end() jumps the slide to its off-screen end value. The frame is
     * made visible but sits off-screen until showVehicleBubble slides it in.
     */
    final void hideVehicleBubbleInstant() {

        mVehicleBubbleInitialHide = true;
        hideVehicleBubble(null);
        mVehicleBubblePositionAnimator.end();
        mVehicleFrameLayout.setVisibility(View.VISIBLE);

    }

    /**
     * True only when the fragment was opened as FIRST_PICKUP_THEN_DESTINATION, has moved on to the
     * destination, and a pickup is stored. The bubble's click handler then goes back to choosing
     * the pickup.
     */
    final boolean shouldShowPickupBubble() {

        com.cyridor.datatypes.ridepoint.Location fromDatapoint = mApp
                .getBookingManager().getRidePointFrom().getLocation();

        return (((MapLocationType) (getArguments()
                .getSerializable(ARG_MAP_LOCATION_TYPE)) == MapLocationType.FIRST_PICKUP_THEN_DESTINATION && !isPickupLocationType() && fromDatapoint != null));

    }

    /**
     * locationSet is called by the pick-me-up and drop-off handlers after setLocation has stored
     * the point, with the type of ride point that was written.
     */
    public interface MapSearchFragmentResultCallback {
        void onCreated(MapSearchFragment mapSearchFragment);

        void locationSet(MapSearchFragment mapSearchFragment,
                         RequestAddressFragment.RequestAddressType requestAddressType);

        void openVehiclesFragment();
    }

    /**
     * Chosen by refreshGPSButtonState and turned into a button colour by setGPSButtonState.
     */
    public enum GPSButtonState {
        DISABLED, CURRENT_LOCATION, OTHER_LOCATION, BAD_FIX
    }


}
