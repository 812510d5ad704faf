/*
 * Holds the booking being prepared: pickup and drop-off points, time, vehicle type and counts,
 * provider, reference fields and selected vehicle. Each change is reported to registered listeners
 * as a BookingManagerEvent. It also reacts to RouteUpdater, ProviderManager and
 * PaymentMethodManager callbacks. A location change starts a route update, route and provider-list
 * results re-validate the chosen provider, and choosing a provider rebuilds the payment options.
 * Setters store the value and then notify, synchronously on the caller's thread.
 */
package com.cyridor.app.managers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.live.VehicleItemMap.VehicleItem;
import com.cyridor.datatypes.ridepoint.Location;
import com.cyridor.datatypes.ridepoint.RidePoint;
import com.cyridor.devicetracker.datatypes.BaseAccount;
import com.cyridor.devicetracker.datatypes.SharedRideExtras;
import com.cyridor.geo.AsyncGeocoder;
import com.cyridor.geo.RouteUpdater;
import com.cyridor.web.NetErrorHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BookingManager implements PaymentMethodManager.PaymentMethodListener, ProviderManager.ProviderListener,
        ProviderManager.VehicleTypesListener, RouteUpdater.RouteUpdateListener {
    /**
     * Guarded by synchronizing on the list itself; addListener ignores null and duplicates.
     */
    private ArrayList<BookingManagerListener> mListeners = new ArrayList<>();
    /**
     * One shared formatter; getWhenText points it at the booking time's calendar before
     * formatting.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    private RouteUpdater mRouteUpdater;
    private Context mContext;
    private CyriDorAppBase mApp;

    private long mProviderId;
	private long mSharedJobId;
	private String mRidebackId;

	private RidePoint mFrom = new RidePoint(0);
	private RidePoint mTo = new RidePoint(1);

	private TaxiWhenTime mWhen = new TaxiWhenTime();
	private WhenMode mWhenMode = WhenMode.NOW;

	private ProviderManager.ProviderCapacities.ProviderCapSummary mVehicleType = null;
	private int mPassengers = 1;
	private int mBags = 0;
	private int mWheelchairs = 0;

	/**
	 * These start as empty strings, but clear sets reference, project and cost code to null, so
	 * callers of their getters must handle both.
	 */
	private String mInfo = "";
	private String mReference = "";
	private String mProject = "";
	private String mCostCode = "";
	private SharedRideExtras mSharedRideExtras = null;

	private VehicleItem mSelectedVehicle = null;
	private AsyncGeocoder mGeocoder;
	
    public BookingManager(Context context, NetErrorHandler netErrHandler) {
        super();
        mContext = context;
        mApp = ((CyriDorAppBase) mContext.getApplicationContext());
        mGeocoder = new AsyncGeocoder(mContext);
        // Subscribing routes the updater's results to onRouteUpdateEvent.
        mRouteUpdater = new RouteUpdater(netErrHandler, mGeocoder);
        mRouteUpdater.subscribe(this);
    }

    public void addListener(BookingManagerListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
    }

    public void removeListener(BookingManagerListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Listeners run while the list lock is held. A callback that adds or removes a listener would
     * modify the list during this for-each loop, which ArrayList iteration rejects with
     * ConcurrentModificationException.
     */
    final void notifyEvent(BookingManagerEvent event) {
        synchronized (mListeners) {
            for (BookingManagerListener listener : mListeners) {
                listener.onBookingManagerEvent(event);
            }
        }
    }

    public boolean isLater() {
        return (getWhenMode() == WhenMode.LATER);
    }

    /**
     * Returns an empty string in NOW mode. In LATER mode it formats the booking instant as
     * day/month/year and 24-hour time, with zero-padded fields, in the calendar that getWhen()
     * supplies.
     */
    public String getWhenText() {
        String whenText = "";
        if (isLater()) {
            long timeStamp = getWhen().getTimeInMillis();
            getDateFormat().setCalendar(getWhen().getCalendar());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeStamp);
            whenText = getDateFormat().format(cal.getTime());

            getWhen().setTimeInMillis(timeStamp);
        }
        return whenText;
    }

    /**
     * Resets every field directly, bypassing the setters and their events. It clears payment
     * selections and then sends a single ALL_CHANGED.
     */
    public void clear() {
        mProviderId = 0;
        mSharedJobId = 0;
        mRidebackId = null;

        // The RidePoint objects are kept and only their locations are emptied, so references from
        // getRidePointFrom/To stay valid.
        mFrom.setLocation(null);
        mTo.setLocation(null);

        mWhen = new TaxiWhenTime();
        mWhenMode = WhenMode.NOW;

        mVehicleType = null;
        mPassengers = 1;
        mBags = 0;
        mWheelchairs = 0;

        mInfo = "";
        mReference = null;
        mProject = null;
        mCostCode = null;
        mSharedRideExtras = null;

        mSelectedVehicle = null;

        mApp.getPaymentMethodManager().clearSelections();

        notifyEvent(BookingManagerEvent.ALL_CHANGED);
    }

    public SimpleDateFormat getDateFormat() {
        return mDateFormat;
    }

    public void refreshRoute() {
        // An unset end is passed as null coordinates.
        mRouteUpdater.updateCoords(mFrom.getLocation() != null ? mFrom.getLocation().getGeoPoint().getCoords() : null,
                mTo.getLocation() != null ? mTo.getLocation().getGeoPoint().getCoords() : null);
    }

    public void setRidePointTo(Location location) {
        // Accepted only when no destination is set yet or the new one lies at a different
        // position. Passing null while a destination exists is ignored, and re-setting the same
        // spot fires no event.
        if (mTo.getLocation() == null || (location != null && location.getGeoPoint().distanceTo(mTo.getLocation().getGeoPoint()) > 0)) {
            mTo.setLocation(location);
            refreshRoute();
            notifyEvent(BookingManagerEvent.ROUTE_TO_CHANGED);
        }
    }

    public RidePoint getRidePointTo() {
        return mTo;
    }

    public void setRidePointFrom(Location location) {
        if (mFrom.getLocation() == null || (location != null && location.getGeoPoint().distanceTo(mFrom.getLocation().getGeoPoint()) > 0)) {
            mFrom.setLocation(location);
            refreshRoute();
            // A pickup change also makes ProviderManager recompute provider capacities, which a
            // drop-off change does not.
            mApp.getProviderManager().updateProviderCaps();
            notifyEvent(BookingManagerEvent.ROUTE_FROM_CHANGED);
        }
    }

    public RidePoint getRidePointFrom() {
        return mFrom;
    }

    public TaxiWhenTime getWhen() {
        return mWhen;
    }

    public void setWhen(TaxiWhenTime when) {
        mWhen = when;
        notifyEvent(BookingManagerEvent.TIME_CHANGED);
    }

    public WhenMode getWhenMode() {
        return mWhenMode;
    }

    public void setWhenMode(WhenMode when) {
        mWhenMode = when;
        isLater();
        notifyEvent(BookingManagerEvent.TIME_CHANGED);
    }

    public int getPassengers() {
        return mPassengers;
    }

    public int getBags() {
        return mBags;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
        notifyEvent(BookingManagerEvent.INFO_CHANGED);
    }

    public ProviderManager.ProviderCapacities.ProviderCapSummary getVehicleType() {
        return mVehicleType;
    }

    public int getWheelchairs() {
        return mWheelchairs;
    }

    public void setWheelchairs(int value) {
        mWheelchairs = value;
        notifyEvent(BookingManagerEvent.EXTRA_CHANGED);
    }

    /**
     * Stores the vehicle type and counts, then drops the chosen provider if it is no longer listed
     * or isVehicleTypeSupported gives a non-null result for it. The provider list is then
     * refreshed and EXTRA_CHANGED sent.
     */
    public void setExtras(ProviderManager.ProviderCapacities.ProviderCapSummary vc, int passengers, int bags) {
        mVehicleType = vc;
        mPassengers = passengers;
        mBags = bags;

        ProviderManager.ProviderListItem pli = mApp.getProviderManager().getProviderItemById(mProviderId);
        if (pli == null || mApp.getProviderManager().getProviderCapacities().isVehicleTypeSupported(pli.mProvider.mIdx) != null) {
            // Going through setProviderId also clears payment selections and sends
            // COMPANY_CHANGED.
            setProviderId(0);
        }

        mApp.getProviderManager().updateProviders();

        notifyEvent(BookingManagerEvent.EXTRA_CHANGED);
    }

    public long getProviderId() {
        return mProviderId;
    }

    /**
     * 0 serves as "no provider" throughout this class; each call rebuilds payment options before
     * notifying.
     */
    public void setProviderId(long providerId) {
        mProviderId = providerId;
        refreshPaymentMethods();
        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    public long getSharedJobId() {
        return mSharedJobId;
    }

    public void setSharedJobId(long jobId) {
        mSharedJobId = jobId;
        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    public String getRidebackId() {
        return mRidebackId;
    }

    public void setRidebackId(String rideback) {
        mRidebackId = rideback;
        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    public String getReference() {
        return mReference;
    }

    public void setReference(String input) {
        mReference = input;
        notifyEvent(BookingManagerEvent.PAYMENT_CHANGED);
    }

    public String getProject() {
        return mProject;
    }

    public void setProject(String input) {
        mProject = input;
        notifyEvent(BookingManagerEvent.PAYMENT_CHANGED);
    }

    public String getCostCode() {
        return mCostCode;
    }

    public void setCostCode(String input) {
        mCostCode = input;
        notifyEvent(BookingManagerEvent.PAYMENT_CHANGED);
    }

    public SharedRideExtras getSharedRideExtras() {
        return mSharedRideExtras;
    }

    public void setSharedRideExtras(SharedRideExtras info) {
        mSharedRideExtras = info;
        notifyEvent(BookingManagerEvent.SHARE_CHANGED);
    }

    public VehicleItem getSelectedVehicle() {
        return mSelectedVehicle;
    }

    public void setSelectedVehicle(VehicleItem i) {
        mSelectedVehicle = i;
        notifyEvent(BookingManagerEvent.VEHICLE_CHANGED);
    }

    public RouteUpdater getRouteUpdater() {
        return mRouteUpdater;
    }

    @Override
    public void onRouteUpdateEvent(int event) {
        // Only an updated route in a valid state refreshes providers, but both events below are
        // sent for every route event.
        if (event == RouteUpdater.ROUTEEVENT_UPDATED) {
            if (mRouteUpdater.getRouteState() == RouteUpdater.STATE_VALID) {
                mApp.getProviderManager().updateProviders();
            }
        }

        notifyEvent(BookingManagerEvent.ROUTE_CHANGED);
        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    @Override
    public void onProvidersListUpdated(ProviderManager.ProviderList providerlist) {
        // Only status 0 re-validates the current provider and tries an automatic choice;
        // COMPANY_CHANGED is sent in every case.
        if (providerlist.getStatus() == 0) {
            if (mApp.getProviderManager().getProviderItemById(mProviderId) == null) {
                setProviderId(0);
            }

            setDefaultProviderSelection();
        }

        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    @Override
    public void onListStatusUpdate(int status) {
        if (status == 0) {
            if (mApp.getProviderManager().getProviderItemById(mProviderId) == null) {
                setProviderId(0);
            }

            setDefaultProviderSelection();
        }

        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    @Override
    public void onStoredProviderUpdate() {
    }

    @Override
    public void onVehicleTypesUpdate() {
        // While capacities are still loading, nothing is re-validated and only the events go out.
        // Otherwise a vehicle type no longer offered is replaced through ProviderManager's
        // default.
        if (!mApp.getProviderManager().getProviderCapacities().isLoading()) {
            if (!mApp.getProviderManager().getProviderCapacities().hasVehicleType(mVehicleType)) {
                mApp.getProviderManager().setDefaultVehicleType();
            }
            mApp.getProviderManager().updateProviders();
        }
        notifyEvent(BookingManagerEvent.EXTRA_CHANGED);
        notifyEvent(BookingManagerEvent.COMPANY_CHANGED);
    }

    /**
     * First drops a provider id missing from the current list. If the id then resolves to no item,
     * it picks one automatically: the single listed provider if its dispatch id is positive,
     * otherwise, in branded builds, the provider whose index matches the branded one.
     */
    public void setDefaultProviderSelection() {
        boolean valid = false;

        for (ProviderManager.ProviderListItem pli : mApp.getProviderManager().getProviderList().getItems()) {
            if (pli.mProvider.mId == getProviderId()) {
                valid = true;
                break;
            }
        }

        if (!valid) {
            setProviderId(0);
        }

        if (mApp.getProviderManager().getProviderItemById(mProviderId) == null) {
            if (mApp.getProviderManager().getProviderList().getItems().size() == 1
                    && mApp.getProviderManager().getProviderList().getItems().get(0).mProvider.mDispatchId > 0) {
                setProviderId(mApp.getProviderManager().getProviderList().getItems().get(0).mProvider.mId);
            } else if (CyriDorAppSettings.isBranded && CyriDorAppSettings.brandedProviderIdx != -1) {
                // The loop does not stop at a match, so if several providers share the branded
                // index the last one wins, and each match sends its own events.
                for (ProviderManager.ProviderListItem pli : mApp.getProviderManager().getProviderList().getItems()) {
                    if (pli.mProvider.mIdx == CyriDorAppSettings.brandedProviderIdx) {
                        setProviderId(pli.mProvider.mId);
                    }
                }
            }
        }
    }

    /**
     * Payment selections are always cleared, even when the provider id resolves to nothing and no
     * options are rebuilt.
     */
    public void refreshPaymentMethods() {

        mApp.getPaymentMethodManager().clearSelections();

        ProviderManager.ProviderListItem pli = mApp.getProviderManager().getProviderItemById(mProviderId);
        if (pli != null) {
            // Card payment is offered only when the app-wide setting allows it, the provider has a
            // non-zero dispatch id and its card processor value is positive.
            boolean cardpayenabled = pli.mProvider.mDispatchId != 0 && pli.mCardPayProcessor > 0;
            ArrayList<BaseAccount> valid_accounts = mApp.getClientSessionManager()
                    .getValidAccountsForCompanyId(pli.mProvider.mDispatchId);

            mApp.getPaymentMethodManager().updateAvailablePaymentOptions(
                    pli.mProvider.mDispatchId,
                    CyriDorAppSettings.cardPaymentsEnabled ? cardpayenabled : false,
                    valid_accounts);
        }
    }

    @Override
    public void onPaymentMethodUpdate(PaymentMethodManager.PaymentMethodUpdate update) {
        notifyEvent(BookingManagerEvent.PAYMENT_CHANGED);
    }

    /**
     * Tells listeners which part of the booking changed; ALL_CHANGED is sent only by clear.
     */
    public enum BookingManagerEvent {
        ROUTE_FROM_CHANGED,
        ROUTE_TO_CHANGED,
        ROUTE_CHANGED,
        TIME_CHANGED,
        EXTRA_CHANGED,
        COMPANY_CHANGED,
        SHARE_CHANGED,
        PAYMENT_CHANGED,
        INFO_CHANGED,
        VEHICLE_CHANGED,
        ALL_CHANGED
    }

    public enum WhenMode {
        NOW,
        LATER
    }

    public interface BookingManagerListener {
        void onBookingManagerEvent(BookingManagerEvent event);
    }
}
