/*
 * Keeps the ride-provider list and the per-vehicle-type capacity summaries in step with the
 * current booking, and tells registered listeners when either changes. The update methods read
 * pickup, destination, passengers, bags, vehicle type and route distance from the booking manager.
 * They compare these with a snapshot of the last request and send a new provider or caps query
 * only when something differs; otherwise they re-notify listeners with the data already held.
 * Replies reach onResponseReceived or onRequestFailed, keyed by request type, and are parsed into
 * the nested ProviderList and ProviderCapacities objects. Both nested objects call back into this
 * manager to notify listeners.
 */
package com.cyridor.app.managers;

import android.content.Context;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;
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
import com.cyridor.geo.RouteUpdater;
import com.cyridor.services.ProviderService;
import com.cyridor.services.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cyridor.datatypes.RideFare;
import com.cyridor.datatypes.RideSlot;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.job.requirement.Requirement;
import java.util.HashMap;
import java.util.Map;
import android.util.Log;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.adapter.VehicleTypesRecyclerAdapter;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.common.data.provider.ProviderCaps;
import com.cyridor.common.data.vehicle.VehicleType;
import com.cyridor.common.data.vehicle.VehicleVersion;

public class ProviderManager implements ResponseListener {
    public static final String TAG = "ProviderManager";
    CyriDorAppBase mApp;

    final void refreshStoredProviders(List<ProviderManager.ProviderListItem> items) {
    }

    private void refreshStoredProvidersByIds(List<Long> idList) {
        if (idList.size() > 0) {
            try {
                mProviderService.getMultiple(idList, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void refreshStoredProvider(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        refreshStoredProvidersByIds(ids);
    }

    private void updateStoredProvidersFromJSONArray(JSONArray jResponse) {

    }


    /**
     * Package-private because ProviderList calls it after parsing a response; it hands every
     * provider listener the same shared list object.
     */
    final void notifyProvidersUpdated() {
        for (ProviderManager.ProviderListener l : mProviderProviderListeners) {
            l.onProvidersListUpdated(mProviderList);
        }
    }

    /**
     * Called from ProviderList.setStatus, so every status change reaches provider listeners
     * immediately, including the LOADING state set before a query is sent.
     */
    final void notifyStatusUpdate() {
        for (ProviderManager.ProviderListener l : mProviderProviderListeners) {
            l.onListStatusUpdate(mProviderList.getStatus());
        }
    }

    private void notifyStoredProvidersUpdated() {
        for (ProviderManager.ProviderListener l : mProviderProviderListeners) {
            l.onStoredProviderUpdate();
        }
    }

    private void notifyVehicleTypesUpdate() {
        for (ProviderManager.VehicleTypesListener l : mVehicleTypeListeners) {
            l.onVehicleTypesUpdate();
        }
    }

    /**
     * Both objects live for the whole life of the manager and are updated in place by responses;
     * listeners and callers get these same instances back.
     */
    private ProviderManager.ProviderList mProviderList;
    private ProviderManager.ProviderCapacities mProviderCapacities;


    Context mContext = null;
    private ProviderService mProviderService;
    private List<ProviderManager.ProviderListener> mProviderProviderListeners;
    private List<ProviderManager.VehicleTypesListener> mVehicleTypeListeners;
    private BookingManager mBookingManager;
    private ClientSessionManager mSessionManager;

    /**
     * Set when a provider query is sent; its location later becomes the origin for each list
     * item's distance, and before any query a default Coords is used instead.
     */
    ProviderQuery mLastQuery = null;
    /**
     * Origin of the last caps query, used only by updateCaps to decide whether caps must be
     * fetched again.
     */
    private Location lastFrom;
    /**
     * Snapshot of the inputs behind the last provider query; update compares the booking's current
     * values against these fields.
     */
    private Location lastFromProviders;
    private Location lastToProviders;
    private int lastPassengersProviders;
    private int lastBagsProviders;
    private ProviderManager.ProviderCapacities.ProviderCapSummary lastVehicleTypeProviders;
    private float lastDistance;
    private LocationTracker mLocationTracker = null;

    public boolean updateProviderCaps(){
        return updateCaps(mBookingManager.getRidePointFrom(), mBookingManager.getRidePointTo());
    }

    /**
     * Builds the job sent with the provider query: the route from the route updater when it is
     * valid, otherwise bare pickup and, if known, destination coordinates.
     */
    public boolean updateProviders() {
        RidePoint fromPoint = mBookingManager.getRidePointFrom();
        RidePoint toPoint = mBookingManager.getRidePointTo();
        ClientJob job = ClientJob.createDefault();

        if (mBookingManager.getRouteUpdater().getRouteState() == RouteUpdater.STATE_VALID) {
            job.mRoute = mBookingManager.getRouteUpdater().getRoute();
        } else {
            job.mRoute.mFrom = fromPoint.getLocation().getGeoPoint().getCoords();
            if (toPoint.getLocation() != null && toPoint.getLocation().getGeoPoint() != null)
                job.mRoute.mTo = toPoint.getLocation().getGeoPoint().getCoords();
        }


        try {
            // Passengers and bags travel as a JSON string in the job's tags; doProviderQuery
            // parses them back out of that string to fill in the recorded query.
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

    public boolean update(RidePoint from, RidePoint to, ClientJob job) {
        if ((from == null) || (from.getLocation() == null) ||
                (!from.getLocation().getGeoPoint().getCoords().isValid())) {
            // Invalid inputs, ignore the update, but keep any existing list
            return false;
        }

        // A location counts as changed when exactly one of old and new is null, or when both are
        // set and are any distance apart; two nulls count as unchanged.
        boolean fromChanged = hasNullMismatch(lastFromProviders, from.getLocation())
                || (hasBothSet(lastFromProviders, from.getLocation())
                && (from.getLocation().getGeoPoint().distanceTo(lastFromProviders.getGeoPoint()) > 0.0f));

        boolean toChanged = hasNullMismatch(lastToProviders, to.getLocation())
                || (hasBothSet(lastToProviders, to.getLocation())
                && (to.getLocation().getGeoPoint().distanceTo(lastToProviders.getGeoPoint()) > 0.0f));

        boolean passengersChanged = lastPassengersProviders != mBookingManager.getPassengers();

        boolean bagsChanged = lastBagsProviders != mBookingManager.getBags();

        // Vehicle types are compared by their type id only, so a different summary instance with
        // the same id counts as unchanged.
        boolean vehicleTypeChanged = hasNullMismatch(lastVehicleTypeProviders, mBookingManager.getVehicleType())
                || (hasBothSet(lastVehicleTypeProviders, mBookingManager.getVehicleType())
                && lastVehicleTypeProviders.type != mBookingManager.getVehicleType().type);

        // With no route, a non-zero stored distance means a route was present last time, so its
        // disappearance also counts as a change.
        boolean distanceChanged;
        if (mBookingManager.getRouteUpdater().getRoute() != null) {
            distanceChanged = lastDistance != mBookingManager.getRouteUpdater().getRoute().mDistance;
        } else {
            distanceChanged = lastDistance != 0;
        }


        // The snapshot is stored before the query is sent, whatever its result. A later call with
        // identical inputs therefore only re-notifies listeners with the current list.
        if (fromChanged
                || toChanged
                || passengersChanged
                || bagsChanged
                || vehicleTypeChanged
                || distanceChanged
                ) {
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
     * True when exactly one argument is null, for example (null, x) or (x, null), and false for
     * (null, null) or (x, y).
     */
    private boolean hasNullMismatch(Object a, Object b) {
        return ((a == null) && (b != null)) || ((a != null) && (b == null));
    }

    private boolean hasBothSet(Object a, Object b) {
        return (a != null) && (b != null);
    }


    /**
     * Counts provider list queries that were sent, exposed through getQueryCount; caps queries are
     * not counted.
     */
    private int mDebugQueryCount = 0;


    private void doProviderQuery(RidePoint from, RidePoint to, ClientJob job) {
        if (from == null) {
            return;
        }
        if (!from.getLocation().getGeoPoint().getCoords().isValid()) {
            return;
        }

        // setStatus notifies listeners, so the UI sees LOADING before the request goes out.
        mProviderList.setStatus(ProviderManager.ProviderList.STATUS_LOADING);
        // Walking distance runs from the pickup point to the device's last known position and is
        // sent as part of the query.
        float walkdist = from.getLocation().getGeoPoint().distanceTo(new GeoPoint(mLocationTracker.getLastKnownLocation()));

        ProviderQuery query = new ProviderQuery(mSessionManager.getClientId(), mSessionManager.getDeviceToken(), from, to, walkdist);
        mProviderService.queryProviders(query, job, 3, this);

        mLastQuery = query;
        // System.nanoTime is monotonic and only useful for measuring intervals, unlike the
        // wall-clock stamp used for provider calls.
        mLastQuery.timestamp = System.nanoTime();
        try {
            // If the tags lack "passengers", the exception skips the bags and vehicle type
            // assignments as well.
            mLastQuery.mPassengers = new JSONObject(job.mExtra.mTags).getInt("passengers");
            mLastQuery.mBags = new JSONObject(job.mExtra.mTags).getInt("bags");
            mLastQuery.mVehicleType = job.mExtra.mVehicleType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDebugQueryCount++;
    }

    public boolean updateCaps(RidePoint from, RidePoint to) {
        if ((from == null) ||
                (!from.getLocation().getGeoPoint().getCoords().isValid())) {
            // Invalid inputs, ignore the update, but keep any existing list
            return false;
        }
        // Only a move of the pickup point triggers a new caps query; a changed destination alone
        // does not.
        boolean update = (lastFrom == null) || ((from.getLocation().getGeoPoint().distanceTo(lastFrom.getGeoPoint()) > 0.0f));


        if (update) {
            lastFrom = from.getLocation();
            doProviderCapsQuery(from, to);
            return true;
        } else {

            // Listeners are still notified when nothing changed, so a screen that just registered
            // can draw the caps already held.
            notifyVehicleTypesUpdate();
            return false;
        }
    }

    private void doProviderCapsQuery(RidePoint from, RidePoint to) {
        if (from == null) {
            return;
        }
        if (!from.getLocation().getGeoPoint().getCoords().isValid()) {
            return;
        }

        // The old caps are cleared and loading is set before notifying, so listeners show an
        // empty, loading state until the reply arrives.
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
        // ProviderList and ProviderCapacities keep a back-reference to this manager so they can
        // reach its listeners, filters, context and last query.
        mProviderList = new ProviderManager.ProviderList(this);
        mProviderCapacities = new ProviderManager.ProviderCapacities(this);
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


    public ProviderManager.ProviderList getProviderList() {
        return mProviderList;
    }

    public ProviderManager.ProviderCapacities getProviderCapacities() {
        return mProviderCapacities;
    }


    /**
     * Zero leaves the provider list unfiltered; a positive value keeps only providers whose "did"
     * or "idx" field matches, as applied in setProvidersFromJSONResponse.
     */
    int mCompanyId = 0;
    int mProviderIdx = 0;

    @Override
    public void onResponseReceived(String type, Object tag, JSONObject jResponse) {
        // With a null response the status is left untouched, so it stays at LOADING. On success,
        // listeners get the new list first and then the OK status.
        if (type.equals("query")) {
            if (jResponse != null) {
                try {
                    mProviderList.setProvidersFromJSONResponse(jResponse.getJSONObject("data"));
                    mProviderList.setStatus(ProviderManager.ProviderList.STATUS_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProviderList.setStatus(ProviderManager.ProviderList.STATUS_CONNECTION_ERROR);
                }

            }

        } else if (type.equals("multiple")) {
            if (jResponse != null) {
                try {
                    // The providers array from the "multiple" reply is handed to
                    // updateStoredProvidersFromJSONArray, then stored-provider listeners are
                    // notified.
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
                    // Loading is cleared before parsing, so listeners notified below see it off
                    // even when the reply was null or could not be parsed.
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
     * Linear search over the current list that returns the first item with that provider id, or
     * null; items without a provider are skipped.
     */
    public ProviderManager.ProviderListItem getProviderItemById(long providerId) {
        ProviderManager.ProviderListItem found = null;

        for (ProviderManager.ProviderListItem item : mProviderList.getItems()) {
            if ((item.mProvider != null) && (item.mProvider.mId == providerId)) {
                found = item;
                break;
            }
        }
        return found;
    }

    /**
     * The destination is included only when it has valid coordinates; otherwise the call is posted
     * with the pickup only.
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
        // Wall-clock time in milliseconds, unlike the nanoTime stamp on queries.
        pc.localTimestamp = System.currentTimeMillis();
        mProviderService.postProviderCall(pc, this);

    }

    public void postRideRating(RideRating rideRating) {
        // Overwrites the caller's rating object with the device token before posting it.
        rideRating.mUserDigest = mSessionManager.getDeviceToken();
        mProviderService.postRideRating(rideRating, this);

    }

    public void postProviderSuggestion(ProviderSuggestion providerSuggestion) {
        mProviderService.postProviderSuggestion(providerSuggestion, this);
    }

    public void addProviderListener(ProviderManager.ProviderListener l) {
        // Duplicates are detected with equals, so adding the same listener twice registers it
        // once.
        if (!mProviderProviderListeners.contains(l)) {
            mProviderProviderListeners.add(l);
        }
    }

    public void removeProviderListener(ProviderManager.ProviderListener l) {
        mProviderProviderListeners.remove(l);
    }

    public void addVehicleTypeListener(ProviderManager.VehicleTypesListener l) {
        if (!mVehicleTypeListeners.contains(l)) {
            mVehicleTypeListeners.add(l);
        }
    }

    public void removeVehicleTypeListener(ProviderManager.VehicleTypesListener l) {
        mVehicleTypeListeners.remove(l);
    }

    public int getQueryCount() {
        return mDebugQueryCount;
    }

    private long mNextSplashTime = 0;

    /**
     * blockSeconds is a long, so the product is computed in long arithmetic; 30 seconds gives a
     * deadline 30,000,000,000 ns ahead.
     */
    public void blockSplash(long blockSeconds) {
        mNextSplashTime = System.nanoTime() + 1000000000 * blockSeconds;
        // Clearing the splash index also disables canSplash until a later list response supplies a
        // new "splash" value.
        mProviderList.mSplashIndex = -1;
    }

    /**
     * Needs all three: a non-empty list, a splash index from the last response, and a nanoTime
     * past any block deadline.
     */
    public boolean canSplash() {
        return (mProviderList.getItems().size() > 0)
                && (mProviderList.getSplashIndex() >= 0)
                && (mNextSplashTime < System.nanoTime());
    }

    @Override
    public void onRequestFailed(String type, Object tag, int httpstatus) {
        // Runs for every failed request type, caps included. The list is emptied without a list
        // update notification; listeners learn of the failure through the status change.
        mProviderList.clearProviders();
        mProviderList.setStatus(ProviderManager.ProviderList.STATUS_CONNECTION_ERROR);
        Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_SHORT).show();
        mProviderCapacities.loading = false;
        notifyVehicleTypesUpdate();


    }

    /**
     * Uses the booking manager held by the application object rather than the field captured at
     * construction.
     */
    public void setDefaultVehicleType() {
        BookingManager mBookingManager = mApp.getBookingManager();
        if (mProviderCapacities.providerCapSummaries.isEmpty()) {
            return;
        }
        // When no vehicle type is set, the first summary is taken. A summary with type 0 replaces
        // any choice, set earlier or before this call, and ends the loop.
        for (ProviderManager.ProviderCapacities.ProviderCapSummary cap :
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

    public static class ProviderList {


        /**
         * Back-reference used for notifications, the company and provider filters, and the origin
         * of the last query.
         */
        final ProviderManager manager;

        public static final int STATUS_OK = 0;
        public static final int STATUS_LOADING = 1;
        public static final int STATUS_CONNECTION_ERROR = 2;

        List<ProviderListItem> mListItems;


        /**
         * Index taken from the "splash" field of the last response, or -1 when absent or after
         * blockSplash.
         */
        int mSplashIndex;

        private int mStatus;
        /**
         * Server time from the last response's "ts" field, or the local estimate of server time
         * when the field is missing.
         */
        private long mReferenceTime;

        public ProviderList(ProviderManager pm){
            this.manager = pm;
            this.mStatus = STATUS_OK;
            this.mSplashIndex = -1;
            this.mReferenceTime = ClientSessionManager.serverTimeMillis();
            mListItems = new ArrayList<>();
        }

        public int getStatus(){
            return mStatus;
        }

        /**
         * Package-private so only this manager moves the status; each call notifies status
         * listeners.
         */
        void setStatus(int status){
            mStatus = status;
            manager.notifyStatusUpdate();
        }

        public List<ProviderListItem> getItems(){
            return mListItems;
        }

        public int getSplashIndex(){
            return mSplashIndex;
        }

        public long getReferenceTime(){
            return mReferenceTime;
        }

        void clearProviders(){
            mListItems.clear();
        }

        /**
         * Replaces the item list with a new list object, so callers holding the list returned
         * earlier by getItems keep the old contents.
         */
        void setProvidersFromJSONResponse (JSONObject jResponse) throws JSONException{

            JSONArray jProviders = jResponse.getJSONArray("providers");
            JSONArray jFares = jResponse.optJSONArray("fares");
            mSplashIndex = jResponse.optInt("splash", -1);
            mReferenceTime = jResponse.optLong("ts", ClientSessionManager.serverTimeMillis());
            JSONArray jInfos = jResponse.optJSONArray("infos");

            mListItems = new ArrayList<ProviderListItem>();
            Map<Long, RideFare> providerFares = new HashMap<>();
            Map<Long, RideSlot> providerSlots = new HashMap<>();
            Map<Long, List<Requirement>> providerReqs = new HashMap<>();


            // Fares, slots and requirements arrive in a separate "infos" array and are keyed by
            // provider id here, then joined to providers below. A later info with the same id
            // overwrites an earlier one.
            if(jInfos!=null){
                for(int i=0; i<jInfos.length(); i++){
                    JSONObject jInfo = jInfos.getJSONObject(i);

                    JSONObject jFare = jInfo.optJSONObject("fare");
                    JSONObject jSlot = jInfo.optJSONObject("slot");

                    RideFare fare = RideFare.createFromJSON(jFare);
                    RideSlot slot = RideSlot.createFromJSON(jSlot);

                    // A missing provider id reads as 0.
                    long providerId = jInfo.optLong(RideFare.JS_PROVIDERID);

                    if(fare!=null){
                        fare.mProviderId = providerId;
                        providerFares.put(fare.mProviderId, fare);
                    }
                    if(slot!=null) {
                        slot.mProviderId = providerId;
                        providerSlots.put(slot.mProviderId, slot);
                    }

                    JSONObject jReq = jInfo.optJSONObject("req");
                    if(jReq!=null){
                        // Requirements that fail to parse are dropped, and the list is stored even
                        // when none survive, so an item can carry an empty list rather than null.
                        JSONArray jRequirements = jReq.optJSONArray("r");
                        if(jRequirements!=null){
                            List<Requirement> requirements = new ArrayList<>();
                            for(int idx=0; idx<jRequirements.length(); idx++){
                                Requirement requirement = Requirement.createFromJSON(jRequirements.getJSONObject(idx));
                                if(requirement!=null){
                                    requirements.add(requirement);
                                }
                            }
                            providerReqs.put(providerId, requirements);
                        }

                    }

                }

            }

            // Card processors are keyed by the provider index as a string; a provider missing from
            // that map gets 0, and so does every provider when "cardpay" or its map is absent.
            JSONObject jCardPay = jResponse.optJSONObject("cardpay");
            JSONObject jPidx2Processor = null;
            if(jCardPay!=null){
                jPidx2Processor = jCardPay.optJSONObject("pidx_to_proc");
            }
            GeoPoint origin = new GeoPoint(manager.mLastQuery!=null ? manager.mLastQuery.location : new Coords(), 0, 0.0F);

            for(int i=0; i<jProviders.length(); i++){
                ProviderListItem listItem = new ProviderListItem();
                JSONObject jprovider = jProviders.getJSONObject(i);
                // Entries excluded by the manager's company or provider filter never reach the
                // list.
                if(manager.mCompanyId>0 && jprovider.optInt("did")!=manager.mCompanyId){
                    continue;
                }
                if(manager.mProviderIdx>0 && jprovider.optInt("idx")!=manager.mProviderIdx){
                    continue;
                }
                listItem.mProvider = new Provider();
                listItem.mProvider.fromJSON(jprovider);

                // Providers with no matching info entry keep null fare, slot and requirements.
                listItem.mFare = providerFares.get(listItem.mProvider.mId);
                listItem.mSlot = providerSlots.get(listItem.mProvider.mId);

                listItem.mReqs = providerReqs.get(listItem.mProvider.mId);

                Integer cps = null;
                if(jPidx2Processor!=null){
                    cps = jPidx2Processor.optInt(String.valueOf(listItem.mProvider.mIdx), 0);
                }
                listItem.mCardPayProcessor = cps != null ? cps.intValue() : 0;
                // Distance runs from the last query's location to the provider's own location.
                listItem.mDistance = origin.distanceTo(listItem.mProvider.mLocation);
                mListItems.add(listItem);
            }

            manager.refreshStoredProviders(mListItems);

            manager.notifyProvidersUpdated();

        }

    }

    /**
     * One row of the provider list: a parsed provider joined with the fare, slot and requirements
     * that the same response gives for its id.
     */
    public static class ProviderListItem {

        public Provider mProvider = null;
        public RideFare mFare = null;
        public RideSlot mSlot = null;
        public int mCardPayProcessor = 0;
        public List<Requirement> mReqs = null;

        public float mDistance = 0;


    }

    /**
     * Holds the capability data from the last caps reply and derives from it one summary per
     * vehicle type, with the largest seats, luggage and wheelchair counts found among the
     * providers' vehicle versions.
     */
    public static class ProviderCapacities {

        final ProviderManager manager;

        public ArrayList<ProviderCaps> allProviderCaps;
        public ArrayList<Provider> allProviders;
        public ArrayList<ProviderCapSummary> providerCapSummaries;
        public ArrayList<VehicleTypesRecyclerAdapter.VehicleTypeWrapper> vehicleTypeWrappers;
        public long timestamp;
        /**
         * True from the moment a caps query is sent until its reply or any request failure
         * arrives.
         */
        public boolean loading;

        public ProviderCapacities(ProviderManager pm){
            this.manager = pm;
            this.timestamp = 0;
            this.allProviderCaps = new ArrayList<>();
            this.allProviders = new ArrayList<>();
            this.providerCapSummaries = new ArrayList<>();
            this.vehicleTypeWrappers = new ArrayList<>();
            this.loading = false;
        }

        public void clearProviderCaps(){
            allProviderCaps.clear();
            allProviders.clear();
            providerCapSummaries.clear();
            vehicleTypeWrappers.clear();
        }

        public void updateProviderCaps(JSONObject jData){
            // Existing data is dropped before parsing, so the lists only ever hold the latest
            // reply.
            timestamp = jData.optLong("ts", 0);

            clearProviderCaps();
            JSONArray jpcaps = jData.optJSONArray("pcaps");
            try {
                Log.d("TES", "Received "+jpcaps.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for(int i=0; i<jpcaps.length(); i++){
                ProviderCaps pc = JSONMapper.fromJSON(jpcaps.optJSONObject(i), ProviderCaps.class);
                allProviderCaps.add(pc);
            }
            JSONArray jproviders = jData.optJSONArray("providers");
            for(int i=0; i<jproviders.length(); i++){
                Provider p = new Provider();
                p.fromJSON(jproviders.optJSONObject(i));
                allProviders.add(p);
            }
            // Shared summary for type 0 ("unspecified"). It accumulates maxima over every version
            // of every included provider, but is added to the list only if some provider lists a
            // vehicle type with id 0.
            ProviderCapSummary summary = new ProviderCapSummary(this, null, 0, 0, 0, 0);
            summary.name = manager.mContext.getResources().getString(R.string.vehicle_type_unspecified);
            for(ProviderCaps pc : allProviderCaps) {
                // In a branded build, caps from other providers or companies are skipped; each
                // filter applies only when its setting is above 0.
                if(CyriDorAppSettings.isBranded){
                    if(CyriDorAppSettings.brandedProviderIdx>0 && (CyriDorAppSettings.brandedProviderIdx != pc.pidx)){
                        continue;
                    }
                    if(CyriDorAppSettings.brandedCompanyId>0 && (CyriDorAppSettings.brandedCompanyId != pc.company_id)){
                        continue;
                    }
                }


                for (VehicleType vt : pc.vehicle_types) {
                    ProviderCapSummary newPcs = new ProviderCapSummary(this, null, 0, 0, 0, 0);
                    newPcs.type = vt.id;
                    newPcs.name = vt.name;
                    if(newPcs.type==0){
                        newPcs = summary;
                    }
                    // Equality is by type id, so a type already in the list is not added again;
                    // the loop below swaps in the stored instance so maxima accumulate across
                    // providers.
                    if (!providerCapSummaries.contains(newPcs)) {
                        providerCapSummaries.add(newPcs);

                    } else {
                        for (ProviderCapSummary pcs : providerCapSummaries) {
                            if (newPcs.equals(pcs)) {
                                newPcs = pcs;
                            }
                        }
                    }

                    // Only versions of this type raise the type's maxima, while every version
                    // raises the unspecified summary. For example, type 1 versions with 4 and 7
                    // seats give that type 7 seats.
                    for(VehicleVersion vv : pc.vehicle_versions){
                        if(vv.type==newPcs.type) {
                            if(newPcs.seats<vv.seats) {
                                newPcs.seats = vv.seats;
                            }
                            if(newPcs.luggage<vv.luggage) {
                                newPcs.luggage = vv.luggage;
                            }
                            if(newPcs.wc<vv.wc) {
                                newPcs.wc = vv.wc;
                            }
                        }
                        if(summary.seats<vv.seats){
                            summary. seats = vv.seats;
                        }
                        if(summary.luggage<vv.luggage){
                            summary. luggage = vv.luggage;
                        }
                        if(summary.wc<vv.wc){
                            summary. wc = vv.wc;
                        }
                    }


                }



            }
            // Wrappers are rebuilt in list order, one per summary, for the vehicle type list.
            for(ProviderCapSummary pcs : providerCapSummaries){
                vehicleTypeWrappers.add(new VehicleTypesRecyclerAdapter.VehicleTypeWrapper(pcs));
            }

        }

        public boolean isLoading(){
            return loading;
        }

        /**
         * Checks the selected vehicle type against the first caps entry with this provider index.
         * It returns null when no type is selected or no entry matches, the same value that means
         * the load fits.
         */
        public String isVehicleTypeSupported(long pidx) {
            BookingManager bookingManager = manager.mApp.getBookingManager();

            if(bookingManager.getVehicleType()!=null){
                for(ProviderCaps pc : allProviderCaps){
                    if(pc.pidx==pidx){
                        return bookingManager.getVehicleType().isValidForProviderCaps(pc,
                                bookingManager.getPassengers(), bookingManager.getBags(), bookingManager.getWheelchairs());
                    }
                }
            }

            return null;
        }

        /**
         * Largest seat count over all summaries; 0 when no caps are loaded. getMaximumBags works
         * the same way on luggage.
         */
        public int getMaximumPassengers(){
            int maximumPassengers = 0;
            for(ProviderCapSummary pcs: providerCapSummaries){
                maximumPassengers = maximumPassengers < pcs.seats ? pcs.seats : maximumPassengers;
            }
            return maximumPassengers;
        }


        public int getMaximumBags(){
            int maximumLuggage = 0;
            for(ProviderCapSummary pcs: providerCapSummaries){
                maximumLuggage = maximumLuggage < pcs.luggage ? pcs.luggage : maximumLuggage;
            }
            return maximumLuggage;
        }



        /**
         * True when a provider offers women-only shared rides (the "female" extra).
         */
        public boolean hasFemaleShare() {
            for (Provider p : allProviders) {
                if (Arrays.asList(p.mExtras).contains("female")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Matches by type id, so any summary with the same type counts as present.
         */
        public boolean hasVehicleType(ProviderCapSummary cap) {
            return providerCapSummaries.contains(cap);
        }

        /**
         * Type 0 accepts any version. The first version of any provider that has enough seats and
         * luggage returns true; wheelchairs are not checked here.
         */
        public boolean hasValidVehicleType(int type, int passengers, int bags) {
            for(ProviderCaps pc : allProviderCaps){
                for(VehicleVersion vv : pc.vehicle_versions) {
                    if( (type==vv.type) || (type==0)){
                        if(passengers > vv.seats) {
                            continue;
                        } else if(bags > vv.luggage) {
                            continue;
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Per-type maximum capacity; the name comes from the vehicle type or, for type 0, from the
         * unspecified label.
         */
        public static class ProviderCapSummary {

            public String name;
            public int type;
            public int seats;
            public int luggage;
            public int wc;

            final ProviderManager.ProviderCapacities capacities;

            public ProviderCapSummary(ProviderManager.ProviderCapacities capacities){
                this.capacities = capacities;
            }

            public ProviderCapSummary(ProviderManager.ProviderCapacities pc, String name, int type, int seats, int luggage, int wc){
                this.capacities = pc;
                this.name = name;
                this.type = type;
                this.seats = seats;
                this.luggage = luggage;
                this.wc = wc;
            }

            /**
             * Two summaries are equal when their types match, whatever their names or counts; list
             * lookups in ProviderCapacities rely on this.
             */
            @Override
            public boolean equals(Object obj) {
                return (obj instanceof ProviderCapSummary)
                        && (this.type==((ProviderCapSummary)obj).type);
            }

            /**
             * Returns null if a matching vehicle version can take the given load,
             * otherwise a message explaining why not.
             */
            public String isValidForProviderCaps(ProviderCaps pc, int passengers, int bags, int wc){
                // Starts from the generic "unsupported" message, which is returned when no version
                // has a matching type.
                String reason = capacities.manager.mApp.getResources().getString(R.string.vehicle_type_unsupported);
                for(VehicleVersion vv : pc.vehicle_versions) {
                    if( (this.type==vv.type) || (this.type==0)){
                        // Each failing version overwrites the reason, checking seats, then bags,
                        // then wheelchairs. With 5 passengers and 3 bags, a 4-seat version and
                        // then a 6-seat version with 2 bags give the "too many bags" message.
                        if(passengers > vv.seats) {
                            reason = capacities.manager.mApp.getResources().getString(R.string.vehicle_type_too_many_passengers, vv.seats);
                        } else if(bags > vv.luggage) {
                            reason = capacities.manager.mApp.getResources().getString(R.string.vehicle_type_too_many_bags, vv.luggage);
                        } else if(wc <= vv.wc) {
                            reason = null;
                            break;
                        } else {
                            reason = capacities.manager.mApp.getResources().getString(R.string.vehicle_type_too_many_wheelchairs, vv.wc);
                        }
                    }

                }
                return reason;
            }

        }
}

    /**
     * onProvidersListUpdated runs after each parsed reply and after each update call with
     * unchanged inputs. onListStatusUpdate runs on every status change, and onStoredProviderUpdate
     * after a "multiple" reply.
     */
    public interface ProviderListener {
        void onProvidersListUpdated(ProviderManager.ProviderList providerList);

        void onListStatusUpdate(int status);

        void onStoredProviderUpdate();
    }

    /**
     * Called when a caps query starts, when its reply or any request failure arrives, and when
     * updateCaps finds the origin unchanged.
     */
    public interface VehicleTypesListener {
        void onVehicleTypesUpdate();
    }
}
