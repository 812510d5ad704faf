package com.cyridor.app.managers;

import android.content.Context;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R$string;
import com.cyridor.datatypes.Provider;
import com.cyridor.datatypes.ProviderCall;
import com.cyridor.datatypes.ProviderQuery;
import com.cyridor.datatypes.ProviderSuggestion;
import com.cyridor.datatypes.RideRating;
import com.cyridor.datatypes.ridepoint.Location;
import com.cyridor.datatypes.ridepoint.RidePoint;
import com.cyridor.devicetracker.datatypes.ClientJob;
import com.cyridor.geo.GeoPoint;
import com.cyridor.geo.LocationTracker;
import com.cyridor.services.ProviderService;
import com.cyridor.services.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the provider list and vehicle-type capacities for the current booking and passes the
 * results to registered listeners. It is also the response listener for every request it sends
 * through the provider service.
 */
public class ProviderManager implements ResponseListener {
    public static final String TAG = "ProviderManager";
    CyriDorAppBase mApp;

    final void refreshStoredProviders(List<ProviderManager$ProviderListItem> items) {
    }

    /**
     * An empty id list sends no request, so no "multiple" response or stored-provider notification
     * follows.
     */
    private void refreshStoredProvidersByIds(List<Long> idList) {
        if (idList.size() > 0) {
            try {
                mProviderService.getMultiple(idList, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wraps one id so it goes through the same batched request as several ids.
     */
    public void refreshStoredProvider(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        refreshStoredProvidersByIds(ids);
    }

    private void updateStoredProvidersFromJSONArray(JSONArray jResponse) {

    }


    /**
     * Listeners run in registration order. addProviderListener keeps one listener from being
     * registered twice.
     */
    final void notifyProvidersUpdated() {
        for (ProviderManager$ProviderListener l : mProviderProviderListeners) {
            l.onProvidersListUpdated(mProviderList);
        }
    }

    final void notifyStatusUpdate() {
        for (ProviderManager$ProviderListener l : mProviderProviderListeners) {
            l.onListStatusUpdate(mProviderList.getStatus());
        }
    }

    private void notifyStoredProvidersUpdated() {
        for (ProviderManager$ProviderListener l : mProviderProviderListeners) {
            l.onStoredProviderUpdate();
        }
    }

    private void notifyVehicleTypesUpdate() {
        for (ProviderManager$VehicleTypesListener l : mVehicleTypeListeners) {
            l.onVehicleTypesUpdate();
        }
    }

    private ProviderManager$ProviderList mProviderList;
    private ProviderManager$ProviderCapacities mProviderCapacities;


    Context mContext = null;
    private ProviderService mProviderService;
    private List<ProviderManager$ProviderListener> mProviderProviderListeners;
    private List<ProviderManager$VehicleTypesListener> mVehicleTypeListeners;
    private BookingManager mBookingManager;
    private ClientSessionManager mSessionManager;

    ProviderQuery mLastQuery = null;
    private Location lastFrom;
    private Location lastFromProviders;
    private Location lastToProviders;
    private int lastPassengersProviders;
    private int lastBagsProviders;
    private ProviderManager$ProviderCapacities$ProviderCapSummary lastVehicleTypeProviders;
    private float lastDistance;
    private LocationTracker mLocationTracker = null;

    /**
     * Capacities are requeried only when the pickup point moves; see updateCaps.
     */
    public boolean updateProviderCaps(){
        return updateCaps(mBookingManager.getRidePointFrom(), mBookingManager.getRidePointTo());
    }

    /**
     * Builds a default job describing the current booking and hands it to update, which decides
     * whether a new query is needed.
     */
    public boolean updateProviders() {
        RidePoint fromPoint = mBookingManager.getRidePointFrom();
        RidePoint toPoint = mBookingManager.getRidePointTo();
        ClientJob job = ClientJob.createDefault();

        // When the route updater reports state 2, its full route is sent. Otherwise only the
        // endpoints are set, and the destination only when it has a geo point.
        if (mBookingManager.getRouteUpdater().getRouteState() == 2) {
            job.mRoute = mBookingManager.getRouteUpdater().getRoute();
        } else {
            job.mRoute.mFrom = fromPoint.getLocation().getGeoPoint().getCoords();
            if (toPoint.getLocation() != null && toPoint.getLocation().getGeoPoint() != null)
                job.mRoute.mTo = toPoint.getLocation().getGeoPoint().getCoords();
        }


        // Passenger and bag counts travel as a JSON string in the job tags. doProviderQuery parses
        // them back out to record them on the last query.
        try {
            JSONObject tags = new JSONObject();
            tags.put("passengers", mBookingManager.getPassengers());
            tags.put("bags", mBookingManager.getBags());
            if (mBookingManager.getVehicleType() != null)
                job.mExtra.mVehicleType = mBookingManager.getVehicleType().type;
            job.mExtra.mTags = tags.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        job.mAccount.mSource = 18;

        return update(fromPoint, toPoint, job);
    }

    /**
     * Returns true only when a new query is sent. A query goes out if the pickup, destination,
     * passenger count, bag count, vehicle type or route distance differs from the values recorded
     * at the last query. Otherwise listeners get the current list again and no request is made.
     */
    public boolean update(RidePoint from, RidePoint to, ClientJob job) {
        if ((from == null) || (from.getLocation() == null) ||
                (!from.getLocation().getGeoPoint().getCoords().isValid())) {
            // Invalid inputs, ignore the update, but keep any existing list
            return false;
        }

        // A location that appears or disappears counts as a change. When both exist, any nonzero
        // distance counts as a change.
        boolean fromChanged = hasNullMismatch(lastFromProviders, from.getLocation())
                || (hasBothSet(lastFromProviders, from.getLocation())
                && (from.getLocation().getGeoPoint().distanceTo(lastFromProviders.getGeoPoint()) > 0.0f));

        boolean toChanged = hasNullMismatch(lastToProviders, to.getLocation())
                || (hasBothSet(lastToProviders, to.getLocation())
                && (to.getLocation().getGeoPoint().distanceTo(lastToProviders.getGeoPoint()) > 0.0f));

        boolean passengersChanged = lastPassengersProviders != mBookingManager.getPassengers();

        boolean bagsChanged = lastBagsProviders != mBookingManager.getBags();

        // Vehicle types are compared by type number, not by identity.
        boolean vehicleTypeChanged = hasNullMismatch(lastVehicleTypeProviders, mBookingManager.getVehicleType())
                || (hasBothSet(lastVehicleTypeProviders, mBookingManager.getVehicleType())
                && lastVehicleTypeProviders.type != mBookingManager.getVehicleType().type);

        // With no route, the remembered distance is compared to 0. Clearing a route that had a
        // distance therefore triggers a new query.
        boolean distanceChanged;
        if (mBookingManager.getRouteUpdater().getRoute() != null) {
            distanceChanged = lastDistance != mBookingManager.getRouteUpdater().getRoute().mDistance;
        } else {
            distanceChanged = lastDistance != 0;
        }


        if (fromChanged
                || toChanged
                || passengersChanged
                || bagsChanged
                || vehicleTypeChanged
                || distanceChanged
                ) {
            // Recorded before the query is sent, so a repeat call while the request is in flight
            // sees no change and sends nothing.
            lastFromProviders = from.getLocation();
            lastToProviders = to.getLocation();
            lastPassengersProviders = mBookingManager.getPassengers();
            lastBagsProviders = mBookingManager.getBags();
            lastVehicleTypeProviders = mBookingManager.getVehicleType();
            if (mBookingManager.getRouteUpdater().getRoute() != null) {
                lastDistance = mBookingManager.getRouteUpdater().getRoute().mDistance;
            } else {
                lastDistance = 0;

            }
            doProviderQuery(from, to, job);
            return true;
        } else {
            notifyProvidersUpdated();
            return false;
        }
    }


    /**
     * True when exactly one of the two is null.
     */
    private boolean hasNullMismatch(Object a, Object b) {
        return ((a == null) && (b != null)) || ((a != null) && (b == null));
    }

    private boolean hasBothSet(Object a, Object b) {
        return (a != null) && (b != null);
    }


    private int mDebugQueryCount = 0;


    /**
     * The list is set to loading, which notifies status listeners, before sending. The status
     * turns to OK only on a parsed "query" response, or to connection error on a failed request.
     */
    private void doProviderQuery(RidePoint from, RidePoint to, ClientJob job) {
        if (from == null) {
            return;
        }
        if (!from.getLocation().getGeoPoint().getCoords().isValid()) {
            return;
        }

        mProviderList.setStatus(ProviderManager$ProviderList.STATUS_LOADING);
        // The walk distance from the device's last known location to the pickup is sent with the
        // query.
        float walkdist = from.getLocation().getGeoPoint().distanceTo(new GeoPoint(mLocationTracker.getLastKnownLocation()));

        ProviderQuery query = new ProviderQuery(mSessionManager.getClientId(), mSessionManager.getDeviceToken(), from, to, walkdist);
        mProviderService.queryProviders(query, job, 3, this);

        // The last query is kept so the provider list can measure each provider's distance from
        // its location when the response arrives.
        mLastQuery = query;
        mLastQuery.timestamp = System.nanoTime();
        try {
            // If the tags cannot be parsed, the query has still been sent; only these recorded
            // fields stay unset.
            mLastQuery.mPassengers = new JSONObject(job.mExtra.mTags).getInt("passengers");
            mLastQuery.mBags = new JSONObject(job.mExtra.mTags).getInt("bags");
            mLastQuery.mVehicleType = job.mExtra.mVehicleType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDebugQueryCount++;
    }

    /**
     * Only the pickup point decides whether capacities are requeried; destination changes are
     * ignored here. The first call always queries because lastFrom starts null.
     */
    public boolean updateCaps(RidePoint from, RidePoint to) {
        if ((from == null) ||
                (!from.getLocation().getGeoPoint().getCoords().isValid())) {
            // Invalid inputs, ignore the update, but keep any existing list
            return false;
        }
        boolean update = (lastFrom == null) || ((from.getLocation().getGeoPoint().distanceTo(lastFrom.getGeoPoint()) > 0.0f));


        if (update) {
            lastFrom = from.getLocation();
            doProviderCapsQuery(from, to);
            return true;
        } else {

            notifyProvidersUpdated();
            return false;
        }
    }

    /**
     * Capacities are cleared and marked loading before listeners are told. Listeners therefore see
     * an empty, loading state until the "caps" response or a failure arrives.
     */
    private void doProviderCapsQuery(RidePoint from, RidePoint to) {
        if (from == null) {
            return;
        }
        if (!from.getLocation().getGeoPoint().getCoords().isValid()) {
            return;
        }

        mProviderCapacities.clearProviderCaps();
        mProviderCapacities.loading = true;
        notifyVehicleTypesUpdate();
        float walkdist = from.getLocation().getGeoPoint().distanceTo(new GeoPoint(mLocationTracker.getLastKnownLocation()));

        ProviderQuery query = new ProviderQuery(mSessionManager.getClientId(), mSessionManager.getDeviceToken(), from, to, walkdist);
        mProviderService.queryProviderCaps(query, 3, this);


    }

    /**
     * ctx must be the application object, or the cast to CyriDorAppBase throws. A company id or
     * provider index above 0 limits the provider list to matching entries.
     */
    public ProviderManager(Context ctx, BookingManager bookingManager, ClientSessionManager sessionManager, LocationTracker locationTracker, int mCompanyId, int mProviderIdx) {
        mApp = (CyriDorAppBase) ctx;
        mProviderList = new ProviderManager$ProviderList(this);
        mProviderCapacities = new ProviderManager$ProviderCapacities(this);
        mProviderService = new ProviderService();
        mProviderProviderListeners = new ArrayList<>();
        mVehicleTypeListeners = new ArrayList<>();
        mBookingManager = bookingManager;
        mSessionManager = sessionManager;
        mContext = ctx;
        mLocationTracker = locationTracker;
        this.mCompanyId = mCompanyId;
        this.mProviderIdx = mProviderIdx;
    }


    public ProviderManager$ProviderList getProviderList() {
        return mProviderList;
    }

    public ProviderManager$ProviderCapacities getProviderCapacities() {
        return mProviderCapacities;
    }


    int mCompanyId = 0;
    int mProviderIdx = 0;

    /**
     * Responses are routed by request type; other types are ignored.
     */
    @Override
    public void onResponseReceived(String type, Object tag, JSONObject jResponse) {
        if (type.equals("query")) {
            if (jResponse != null) {
                try {
                    mProviderList.setProvidersFromJSONResponse(jResponse.getJSONObject("data"));
                    mProviderList.setStatus(ProviderManager$ProviderList.STATUS_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if (type.equals("multiple")) {
            if (jResponse != null) {
                try {
                    JSONObject jData = jResponse.getJSONObject("data");
                    updateStoredProvidersFromJSONArray(jData.getJSONArray("providers"));
                    notifyStoredProvidersUpdated();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (type.equals("caps")) {
            {

                try {
                    // loading is cleared before parsing, so listeners see loading end even when
                    // the response is null or malformed.
                    mProviderCapacities.loading = false;
                    if (jResponse != null) {
                        JSONObject jData = jResponse.getJSONObject("data");
                        mProviderCapacities.updateProviderCaps(jData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyVehicleTypesUpdate();
            }
        }
    }

    /**
     * Returns the first item whose provider has this id, or null when none does.
     */
    public ProviderManager$ProviderListItem getProviderItemById(long providerId) {
        ProviderManager$ProviderListItem found = null;

        for (ProviderManager$ProviderListItem item : mProviderList.getItems()) {
            if ((item.mProvider != null) && (item.mProvider.mId == providerId)) {
                found = item;
                break;
            }
        }
        return found;
    }

    /**
     * callcount is sent as the call type. The destination is included only when it has valid
     * coordinates.
     */
    public void postProviderCall(RidePoint from, RidePoint to, Provider provider, int listIndex, int callcount) {
        ProviderCall pc = new ProviderCall();
        pc.providerId = provider.mId;
        pc.userDigest = mSessionManager.getDeviceToken();
        pc.fromLocation = from.getLocation().getGeoPoint().getCoords();
        pc.fromType = from.getLocation().getType();
        pc.callType = callcount;
        pc.listIndex = listIndex;
        if (to != null && to.getLocation() != null && to.getLocation().getGeoPoint().getCoords().isValid()) {
            pc.toLocation = to.getLocation().getGeoPoint().getCoords();
            pc.toType = to.getLocation().getType();


        }
        pc.localTimestamp = System.currentTimeMillis();
        mProviderService.postProviderCall(pc, this);

    }

    public void postRideRating(RideRating rideRating) {
        // The device token is written into the caller's rating object before posting.
        rideRating.mUserDigest = mSessionManager.getDeviceToken();
        mProviderService.postRideRating(rideRating, this);

    }

    public void postProviderSuggestion(ProviderSuggestion providerSuggestion) {
        mProviderService.postProviderSuggestion(providerSuggestion, this);
    }

    public void addProviderListener(ProviderManager$ProviderListener l) {
        if (!mProviderProviderListeners.contains(l)) {
            mProviderProviderListeners.add(l);
        }
    }

    public void removeProviderListener(ProviderManager$ProviderListener l) {
        mProviderProviderListeners.remove(l);
    }

    public void addVehicleTypeListener(ProviderManager$VehicleTypesListener l) {
        if (!mVehicleTypeListeners.contains(l)) {
            mVehicleTypeListeners.add(l);
        }
    }

    public void removeVehicleTypeListener(ProviderManager$VehicleTypesListener l) {
        mVehicleTypeListeners.remove(l);
    }

    public int getQueryCount() {
        return mDebugQueryCount;
    }

    private long mNextSplashTime = 0;

    /**
     * Suppresses the splash for the given number of seconds and clears the splash index. canSplash
     * stays false until a later response supplies a new index. The product is computed as a long
     * because blockSeconds is long. For example, 30 seconds moves the next allowed time
     * 30,000,000,000 ns ahead.
     */
    public void blockSplash(long blockSeconds) {
        mNextSplashTime = System.nanoTime() + 1000000000 * blockSeconds;
        mProviderList.mSplashIndex = -1;
    }

    /**
     * Requires a non-empty list, a splash index from the last response, and the block period to
     * have passed.
     */
    public boolean canSplash() {
        return (mProviderList.getItems().size() > 0)
                && (mProviderList.getSplashIndex() >= 0)
                && (mNextSplashTime < System.nanoTime());
    }

    /**
     * Any failed request, including capacity queries and posts, clears the provider list, sets
     * connection error, shows a toast and ends capacity loading.
     */
    @Override
    public void onRequestFailed(String type, Object tag, int httpstatus) {
        mProviderList.clearProviders();
        mProviderList.setStatus(ProviderManager$ProviderList.STATUS_CONNECTION_ERROR);
        Toast.makeText(mContext, R$string.connection_error, Toast.LENGTH_SHORT).show();
        mProviderCapacities.loading = false;
        notifyVehicleTypesUpdate();


    }

    /**
     * Does nothing when no capacities are loaded. With no vehicle type chosen, the first summary
     * is applied. A type-0 summary, the unspecified entry, is then applied in preference and ends
     * the loop.
     */
    public void setDefaultVehicleType() {
        BookingManager mBookingManager = mApp.getBookingManager();
        if (mProviderCapacities.providerCapSummaries.isEmpty()) {
            return;
        }
        for (ProviderManager$ProviderCapacities$ProviderCapSummary cap :
                mApp.getProviderManager().getProviderCapacities().providerCapSummaries) {
            if(mBookingManager.getVehicleType()==null){
                mBookingManager.setExtras(cap, 1,0);
            }
            if ((cap.type == 0)) {
                mBookingManager.setExtras(cap, 1,0);
                break;
            }
        }
    }
}
