/*
 * Builds a MapHandler in the constructor and configures it once the map reports ready, then
 * manages the pickup, drop-off, my-location and live-ride markers on it. Two paths reach setup:
 * the handler's onMapReady listener and the completion Runnable given to initMap, which posts to
 * the app looper. Each path calls setupMapHandler and sets mapInitialized, but only the listener
 * applies the live-vehicle preference and notifies the callback. Each marker is created on its
 * first add, with a drawable scaled to 65%, then only moved on later adds, and nulled on remove so
 * the next add rebuilds it. onResume and onPause subscribe this controller to, and unsubscribe it
 * from, LiveManager, whose code-1 events redraw the live vehicle markers.
 */
package com.cyridor.app.base.fragment.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.FragmentManager;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.live.LiveMarkers;
import com.cyridor.app.live.VehicleItemMap;
import com.cyridor.app.managers.LiveManager.LiveListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.app.util.ToPixelsConverter;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.VehicleInfo;
import com.cyridor.map.MapHandler;
import com.cyridor.map.MapMarker;
import com.cyridor.map.generic.MapShared;

public class MapController implements LiveListener {

    private CyriDorAppBase mApp;

    private Context mContext;

    private FragmentManager mFragmentManager;

    /**
     * Also registered as the map's camera listener, since MapCallback extends
     * MapHandler.CameraListener.
     */
    MapCallback mCallback;

    /** Map events for the fragment that owns the controller. */
    public interface MapCallback extends MapHandler.CameraListener {
        void onMapReady();

        /** A tap on a live vehicle's marker. */
        default void onVehicleClick(VehicleItemMap.VehicleItem item) {
        }
    }

    /**
     * Gates addMyLocationMarker and onLiveEvent. The other marker methods and the camera methods
     * do not check it.
     */
    boolean mapInitialized = false;

    /**
     * Null until setupMapHandler runs. The marker click handler scans its vehicles to match a
     * tapped marker.
     */
    VehicleItemMap mVehicleItemMap;
    private LiveMarkers mLiveMarkers;

    MapHandler mMapHandler;

    /**
     * Each marker field is null whenever that marker is not on the map. The add methods rely on
     * this to decide between creating and moving.
     */
    private MapMarker mPickupMarker = null;

    private MapMarker mDropOffMarker = null;

    private MapMarker mMyLocationMarker = null;

    private MapMarker mLiveMarker = null;

    public MapController(Context context,
                         FragmentManager fragmentManager,
                         MapCallback callback) {
        // The application object must be a CyriDorAppBase, or this cast throws ClassCastException.
        mApp = (CyriDorAppBase) (context.getApplicationContext());
        mContext = context;
        mFragmentManager = fragmentManager;

        // Set our delegate
        mCallback = callback;

        // Initialise the map
        initMap();
    }

    /** Initialise the map */
    private void initMap() {

        // Initialise the map
        mMapHandler = new MapHandler();

        // Subscribe to the listeners on the map handler
        mMapHandler.setListener(new MapHandler.MapListener() {
            // Reads the live-vehicles setting, defaulting to false, before setup. mapInitialized
            // is set before the callback so the owner can place markers from inside onMapReady.
            public void onMapReady() {
                mMapHandler.setPreference(
                        mMapHandler.MAP_PREF_LIVEVEHICLES,
                        ((CyriDorAppBase) (mApp))
                                .getSettings().mVal_LiveVehicles
                                .value(false));

                setupMapHandler();
                mapInitialized = true;
                mCallback.onMapReady();
            }
        });
        // Registered before initMap starts, so no early camera event is missed.
        mMapHandler.setCameraListener(mCallback);

        // Init the map handler
        mMapHandler.initMap(mContext,
                mFragmentManager,
                R.id.fragment_map_search_fragment_map,
                new Runnable() {
                    // Posts to the app's looper so setup runs on that looper's thread instead of
                    // the thread that ran the completion.
                    public void run() {
                        mApp.getLooper().post(new Runnable() {
                            public void run() {
                                setupMapHandler();
                                mapInitialized = true;
                            }
                        });
                    }
                });
    }

    /**
     * Disables rotation, the compass, the zoom controls and the location controls, and pads the
     * top and bottom by 57 dp converted to pixels. It then creates the vehicle map and live
     * markers that onLiveEvent and the click handler depend on.
     */
    final void setupMapHandler() {
        mMapHandler.initListeners();
        mMapHandler.setTiltGesturesEnabled(true);
        mMapHandler.setRotateGesturesEnabled(false);
        mMapHandler.setMyLocationEnabled(false);
        mMapHandler.setCompassEnabled(false);
        mMapHandler.setZoomControlsEnabled(false);
        mMapHandler.setMyLocationButtonEnabled(false);
        mMapHandler.setPadding(0, ToPixelsConverter.convertDip(mApp,57), 0, ToPixelsConverter.convertDip(mApp,57));

        mVehicleItemMap = new VehicleItemMap(mApp.getLiveManager(), mMapHandler);
        mLiveMarkers = new LiveMarkers(mVehicleItemMap);
        // Matches by marker identity across all tracked vehicles and needs vehicle info. The
        // pickup, drop-off and other own markers match no vehicle and produce no callback. The
        // shared selected id is set before the owner is told.
        mMapHandler.setMarkerClickListener(new MapHandler.MarkerClickListener() {
            public void onMarkerClick(MapMarker marker) {
                for (VehicleItemMap.VehicleItem vi : mVehicleItemMap.mVehicles.values()) {
                    if (vi.mMarker == marker && vi.mVehicleInfo != null) {
                        MapShared.selectedVehicleUid = VehicleInfo.toUniId(vi.mVehicleInfo.mCompanyId, vi.mVehicleInfo.mVehicleId);
                        mCallback.onVehicleClick(vi);
                    }
                }
            }
        });
    }

    /**
     * Coords is built here with longitude first, whereas the marker methods read lat and lon by
     * field.
     */
    public Coords getCameraCoords() {
        return new Coords ( mMapHandler.getCameraLongitude(), mMapHandler.getCameraLatitude() );
    }

    /**
     * The first call creates the marker and scales its bitmap with filtering; for example, a
     * 200×100 icon becomes 130×65. Later calls only move it. There is no mapInitialized check
     * here.
     */
    public void addPickupMarker(Coords coords) {
        if(mPickupMarker == null){
            mPickupMarker = mMapHandler.addMarker(coords.lat, coords.lon);
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_pickup);
            Matrix matrix = new Matrix();
            matrix.postScale(0.65f, 0.65f);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            mPickupMarker.setIcon(b);
            mPickupMarker.setVisible(true);
        }
        mPickupMarker.setPosition(coords.lat, coords.lon);
    }

    /**
     * Nulling the field lets the next addPickupMarker create a fresh marker.
     */
    public void removePickupMarker() {
        if(mPickupMarker != null) {
            mPickupMarker.remove();
            mPickupMarker = null;
        }
    }

    public void addDropoffMarker(Coords coords) {
        if(mDropOffMarker == null) {
            mDropOffMarker = mMapHandler.addMarker(coords.lat, coords.lon);
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_dropoff);
            Matrix matrix = new Matrix();
            matrix.postScale(0.65f, 0.65f);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            mDropOffMarker.setIcon(b);
            mDropOffMarker.setVisible(true);
        }
        mDropOffMarker.setPosition(coords.lat, coords.lon);
    }

    public void removeDropoffMarker() {
        if(mDropOffMarker != null) {
            mDropOffMarker.remove();
            mDropOffMarker = null;
        }
    }

    /**
     * Calls before the map is ready are dropped without being queued, so the caller must repeat
     * them after onMapReady.
     */
    public void addMyLocationMarker(Coords coords) {
        if(!mapInitialized) {
            return;
        }
        if(mMyLocationMarker == null) {
            mMyLocationMarker = mMapHandler.addMarker(coords.lat, coords.lon);
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_my_location);
            Matrix matrix = new Matrix();
            matrix.postScale(0.65f, 0.65f);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            mMyLocationMarker.setIcon(b);
            mMyLocationMarker.setVisible(true);
        }
        mMyLocationMarker.setPosition(coords.lat, coords.lon);
    }

    public void removeMyLocationMarker() {
        if(mMyLocationMarker != null) {
            mMyLocationMarker.remove();
            mMyLocationMarker = null;
        }
    }

    /**
     * Only on creation is the marker handed to the map handler with setLiveMarker. Later calls
     * just reposition the same marker.
     */
    public void addLiveMarker(Coords coords) {

        if(mLiveMarker == null) {
            mLiveMarker = mMapHandler.addMarker(coords.lat, coords.lon);
            Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.marker_track_ride);
            Matrix matrix = new Matrix();
            matrix.postScale(0.65f, 0.65f);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            mLiveMarker.setIcon(b);
            mLiveMarker.setVisible(true);
            mMapHandler.setLiveMarker(mLiveMarker);
        }

        mLiveMarker.setPosition(coords.lat, coords.lon);
    }

    public void removeLiveMarker() {
        if(mLiveMarker != null) {
            mLiveMarker.remove();
            mLiveMarker = null;
        }
    }

    /**
     * True whenever the marker exists, because it is made visible on creation and nulled on
     * removal.
     */
    public boolean isLiveMarkerVisible() {
        return mLiveMarker != null;
    }

    /** Moves the live marker to the coords over the given seconds. */
    public void animateLiveMarkerTo(Coords coords, int seconds) {
        // The 1000L makes the millisecond count a long product: 3 seconds becomes 3000 ms. Needs
        // an earlier addLiveMarker, since mLiveMarker is otherwise null.
        mLiveMarker.animateTo(coords.lat, coords.lon, seconds * 1000L);
    }

    /** Call this from onPause() */
    public void onPause() {
        // Reverses onResume, so no live events reach this controller while paused.
        mApp.getLiveManager().unsubscribe(this);
        mApp.getLiveManager().deactivate();
    }

    /** Call this onResume */
    public void onResume() {
        // Gives LiveManager the current view bounds before activating it and subscribing.
        mApp.getLiveManager().setBounds ( mMapHandler.getFixBounds() );
        mApp.getLiveManager().activate();
        mApp.getLiveManager().subscribe(this);
    }


    public void moveToCoords(Coords coords) {

        // Skips invalid coords. It also skips a move when the camera already sits exactly on them,
        // comparing doubles for exact equality.
        if ( coords.isValid() ) {
            if (mMapHandler.getCameraLatitude() != coords.lat
                    || mMapHandler.getCameraLongitude() != coords.lon) {
                mMapHandler.moveCamera(coords.lat, coords.lon);
            }
        }
    }

    /** Moves to marker and centers the marker on screen at the point defined by xfactor and yfactor */
    public void moveToCoords(Coords coords, int xfactor, int yfactor) {

        if ( coords.isValid() ) {
            if (mMapHandler.getCameraLatitude() != coords.lat
                    || mMapHandler.getCameraLongitude() != coords.lon) {
                // Same checks as the single-argument version. xfactor and yfactor go unchanged to
                // the handler to place the point on screen.
                mMapHandler.moveCamera(coords.lat, coords.lon, xfactor, yfactor);
            }
        }
    }

    public void moveToBounds(
            double leftBottomLatitude,
            double leftBottomLongitude,
            double rightTopLatitude,
            double rightTopLongitude) {

        // Passes the corners straight to the handler, with bottom-left first and top-right second.
        mMapHandler.moveCameraToBounds(
                leftBottomLatitude,
                leftBottomLongitude,
                rightTopLatitude,
                rightTopLongitude);
    }
	
    /**
     * Gives owners direct access for anything this class does not wrap.
     */
    public MapHandler getMapHandler() {
        return mMapHandler;
    }

    @Override
    public void onLiveEvent(int code) {
        // Code 1 is the only code handled, and others are ignored. Before initialization,
        // mLiveMarkers is still null, hence the guard. The steps refresh the bounds, update the
        // vehicle locations, redraw the markers and then refresh the map, in that order.
        switch (code) {
            case 1:
                if(mapInitialized) {
                    mApp.getLiveManager().setBounds(mMapHandler.getFixBounds());
                    mLiveMarkers.updateLocations(mContext);
                    mLiveMarkers.updateMarkers(mContext);
                    mMapHandler.refresh();
                }
                break;
        }
    }
}
