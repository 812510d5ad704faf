/*
 * Application object that builds the process-wide state at start. It loads branding through
 * BrandingManager, copies those values and resource flags into the static CyriDorAppSettings and
 * CyriDorBrandingSettings, and sets up the formatters. It then creates the managers and makes
 * BookingManager a listener of the provider and payment method managers. Last, it adds a
 * device-info cookie and timeouts to the shared AsyncSender HTTP client. Activities reach the
 * managers through the getters here; Android runs Application.onCreate before creating any
 * activity, so they are built by then.
 */
package com.cyridor.app.base;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cyridor.app.activity.util.CountryUtils;
import com.cyridor.app.activity.util.TextResUtils;
import com.cyridor.app.activity.util.TimeFormatterResourceProxy;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.BookingManager;
import com.cyridor.app.managers.ClientSessionManager;
import com.cyridor.app.managers.FavoritesManager;
import com.cyridor.app.managers.GcmManager;
import com.cyridor.app.managers.InterfaceManager;
import com.cyridor.app.managers.LaunchManager;
import com.cyridor.app.managers.LiveManager;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentMethodManager;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.managers.RecentManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.datatypes.Globals;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.protocol.json.JSONBookerInterface;
import com.cyridor.devicetracker.protocol.json.JSONCardPayInterface;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface;
import com.cyridor.devicetracker.protocol.json.JSONLiveInterface;
import com.cyridor.geo.DistanceFormatter;
import com.cyridor.geo.LocationTracker;
import com.cyridor.services.AsyncSender;
import com.cyridor.services.ServiceSetup;
import com.cyridor.services.SettingService;
import com.cyridor.social.Social;
import com.cyridor.util.TimeFormatter;
import com.cyridor.web.DefaultNetErrorManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Timer;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CyriDorAppBase extends Application {
    /**
     * Bits a JSONResponseListener's handleFailure may return: show the error (any nonzero value
     * makes DefaultNetErrorManager show it), and try the request again.
     */
    public static final int TOAST = 1;
    public static final int RETRY = 2;

    private GcmManager mGcmManager;
    private Globals mGlobals;
    private BookingManager mBookingManager;

    private ProviderManager mProviderManager;

    private LiveManager mLiveManager;

    private DefaultNetErrorManager mNetErrorManager;
    private ClientSessionManager mClientSessionManager;
    private BookerManager mBookerManager;

    private PaymentMethodManager mPaymentMethodManager;

    Timer mTimer = new Timer();

    private LocationTracker mLocationTracker;
    private BrandingManager mBrandingManager;
    private RecentManager mRecentManager;
    private FavoritesManager mFavoritesManager;

    private PaymentManager mPaymentManager;

    private InterfaceManager mInterfaceManager;

    private LaunchManager mLaunchManager;
    private CyriDorSettings mSettings;
    private Handler mHandler;

    public GcmManager getGcmManager() {
        return mGcmManager;
    }

    public void setmGcmManager(GcmManager mGcmManager) {
        this.mGcmManager = mGcmManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader singleton must be initialised before any image is requested; it uses a
        // default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Called once per process, before any manager is created.
        JSONClientInterface.Method.initNameMap();
        JSONLiveInterface.Method.initNameMap();
        JSONBookerInterface.Method.initNameMap();
        JSONCardPayInterface.Method.initNameMap();

        CountryUtils.init();

        TextResUtils.init();

        // Supplies the localized text for network errors that DefaultNetErrorManager shows; an id
        // the switch doesn't handle gives an empty string.
        mNetErrorManager = new DefaultNetErrorManager(this, new DefaultNetErrorManager.ResourceProxy() {
            @Override
            public String getString(StringId id) {
                String s = "";
                switch (id) {
                    case nologin: {
                        s = getResources().getString(R.string._net_error_nologin);
                    }
                    break;

                    case nopermission: {
                        s = getResources().getString(R.string._net_error_nopermission);
                    }
                    break;

                    case networkerror: {
                        s = getResources().getString(R.string._net_error_networkerror);
                    }
                    break;

                }
                return s;
            }
        });

        // Read first because the SettingService that BrandingManager queries is built with this
        // id.
        CyriDorAppSettings.appId = getResources().getInteger(R.integer.brand_appid);
        // The constructor reads the saved or bundled branding synchronously, so the settings used
        // below are ready. Values fetched from the server only reach the file and are seen on the
        // next start.
        mBrandingManager = new BrandingManager(this, new SettingService(mNetErrorManager, CyriDorAppSettings.appId));

        // Copies branding into the static holder that CustomToolbar and other views read;
        // CyriDorBrandingSettings turns these strings into colours later.
        CyriDorBrandingSettings.backgroundColor = mBrandingManager.settings.ui.background;
        CyriDorBrandingSettings.backgroundDarkColor = mBrandingManager.settings.ui.background_dark;
        // Signal colours are copied only when at least two are given; otherwise the static fields
        // keep their earlier value, which is null in a fresh process.
        if (mBrandingManager.settings.ui.signal.colors != null && mBrandingManager.settings.ui.signal.colors.length >= 2) {
            CyriDorBrandingSettings.signal_color1 = mBrandingManager.settings.ui.signal.colors[0];
            CyriDorBrandingSettings.signal_color2 = mBrandingManager.settings.ui.signal.colors[1];
        }
        // Needs at least three texts; with four, only the first three are copied.
        if (mBrandingManager.settings.ui.signal.texts.length >= 3) {
            CyriDorBrandingSettings.signal1 = mBrandingManager.settings.ui.signal.texts[0];
            CyriDorBrandingSettings.signal2 = mBrandingManager.settings.ui.signal.texts[1];
            CyriDorBrandingSettings.signal3 = mBrandingManager.settings.ui.signal.texts[2];
        }
        CyriDorBrandingSettings.textTitleColor = mBrandingManager.settings.ui.text_title;

        CyriDorBrandingSettings.formatDayOfMonth = mBrandingManager.settings.formats.day_of_month;

        // TimeFormatter gets its resource proxy before the branding date and time formats are
        // applied.
        TimeFormatter.init(new TimeFormatterResourceProxy(getResources()));
        TimeFormatter.setupDateAndTime(mBrandingManager.settings.formats.full_date, mBrandingManager.settings.formats.full_time);
        DistanceFormatter.setBaseUnitSystem(mBrandingManager.settings.formats.unitsystem);

// Branding
        CyriDorAppSettings.isBranded = getResources().getBoolean(R.bool.brand_is_branded);
        // Branded builds take the company id from resources and the provider index from branding;
        // unbranded builds use -1 for both, and ProviderManager receives these values below.
        if (CyriDorAppSettings.isBranded) {
            CyriDorAppSettings.brandedCompanyId = getResources().getInteger(R.integer.brand_companyid);
            CyriDorAppSettings.brandedProviderIdx = mBrandingManager.settings.provideridx;
        } else {
            CyriDorAppSettings.brandedCompanyId = -1;
            CyriDorAppSettings.brandedProviderIdx = -1;
        }

        // Flags come from two sources: branding settings, which a server reply can update for the
        // next start, and brand_* resources fixed in the build.
        CyriDorAppSettings.areVehiclesHailable = mBrandingManager.settings.hail_enabled;
        CyriDorAppSettings.canSetDestination = mBrandingManager.settings.set_destination_enabled;
        CyriDorAppSettings.doesRequireDestination = mBrandingManager.settings.require_destination;
        CyriDorAppSettings.isVerificationRequired = getResources().getBoolean(R.bool.brand_verification_required);
        CyriDorAppSettings.isAsapDisabled = mBrandingManager.settings.asap_disabled;
        CyriDorAppSettings.socialSharingEnabled = mBrandingManager.settings.social_sharing_enabled;
        CyriDorAppSettings.driverPicturesEnabled = mBrandingManager.settings.driver_pictures_enabled;
        CyriDorAppSettings.rateDriverEnabled = mBrandingManager.settings.rate_driver_enabled;
        CyriDorAppSettings.driverAvatarBaseURL = getResources().getString(R.string.driver_avatar_URL_base);
        CyriDorAppSettings.accountBookingDisable = getResources().getBoolean(R.bool.brand_account_booking_disallow);
        CyriDorAppSettings.accountBookingDisablePersonal = getResources().getBoolean(R.bool.brand_account_booking_forced);
        CyriDorAppSettings.accountBookingFilterByBrandCompanyId = mBrandingManager.settings.account_booking_filter_by_companyid;
        CyriDorAppSettings.accountBookingDisableDirect = getResources().getBoolean(R.bool.brand_account_booking_disable_direct);
        CyriDorAppSettings.accountBookingDisableBilled = getResources().getBoolean(R.bool.brand_account_booking_disable_billed);
        CyriDorAppSettings.cardPaymentsEnabled = getResources().getBoolean(R.bool.brand_card_payments_enabled);
        CyriDorAppSettings.hidePriceBeforeBooking = mBrandingManager.settings.hide_price_before_booking;
        CyriDorAppSettings.driverFullLastName = getResources().getBoolean(R.bool.brand_driver_full_last_name);

        // Social sharing
        if (CyriDorAppSettings.socialSharingEnabled) {
            Social.initSocialNetworks();
        }

        mGlobals = new Globals(this);
        mSettings = new CyriDorSettings(this);
        mHandler = new Handler();

        // A NumberFormatException from Coords leaves the default location null, and
        // LocationTracker is then given null.
        Coords defaultLocationCoords = null;
        try {
            // Coords takes longitude first, then latitude.
            defaultLocationCoords = new Coords(mBrandingManager.settings.map_center.lon, mBrandingManager.settings.map_center.lat);
        } catch (NumberFormatException e) {
            Log.e(getClass().getSimpleName(), "Can't load default location coordinates from resources.", e);
        }
        mLocationTracker = new LocationTracker(this, defaultLocationCoords);

        mClientSessionManager = new ClientSessionManager(this);

        mPaymentMethodManager = new PaymentMethodManager(this);

        // Creation order matters. BookingManager must exist before ProviderManager, which takes it
        // and registers it as provider and vehicle type listener. LiveManager must exist before
        // BookerManager, which takes it along with the session manager and location tracker.
        mBookingManager = new BookingManager(this, mNetErrorManager);

        // Needs the branded company id and provider index set above.
        mProviderManager = new ProviderManager(this, mBookingManager, mClientSessionManager, mLocationTracker, CyriDorAppSettings.brandedCompanyId, CyriDorAppSettings.brandedProviderIdx);

        mProviderManager.addProviderListener(mBookingManager);
        mProviderManager.addVehicleTypeListener(mBookingManager);

        // Makes BookingManager a listener of the payment method manager as well.
        mPaymentMethodManager.addListener(mBookingManager);

        mLiveManager = new LiveManager(this);

        mBookerManager = new BookerManager(this, mClientSessionManager, mNetErrorManager, mLiveManager, mLocationTracker);

        mFavoritesManager = new FavoritesManager(this);

        mRecentManager = new RecentManager(this);

        mInterfaceManager = new InterfaceManager();

        mPaymentManager = new PaymentManager(this);

        mGcmManager = new GcmManager(this);

        mLaunchManager = new LaunchManager(this);

        try {
            // Builds the minf cookie value: a JSON object with the device token, the device model
            // when known, the SDK level as a string, and fixed pf and v values.
            JSONObject jsonMinf = new JSONObject();
            jsonMinf.put("pf", 1);
            jsonMinf.put("tk", mClientSessionManager.getDeviceToken());
            jsonMinf.put("v", 1);
            if (android.os.Build.MODEL != null)
                jsonMinf.put("mdl", android.os.Build.MODEL);
            jsonMinf.put("sdk", Integer.toString(android.os.Build.VERSION.SDK_INT));

            // URL-encoded because raw JSON quotes, colons and braces are not valid in a cookie
            // value; for example {"v":1} becomes %7B%22v%22%3A1%7D.
            BasicClientCookie c = new BasicClientCookie("minf", URLEncoder.encode(jsonMinf.toString(), "UTF-8"));
            c.setDomain(ServiceSetup.SERVER_DOMAIN);
            c.setPath("/");
            // Expiry is ten hours from now: 1000 * 60 * 60 * 10 = 36,000,000 ms, which fits in an
            // int before it is added to the long time.
            long CURRENT_COOKIE_EXPIRE = (new Date().getTime()) + (1000 * 60 * 60 * 10);
            c.setExpiryDate(new Date(CURRENT_COOKIE_EXPIRE));
            // Added to the cookie store of the shared AsyncSender client, so its requests to
            // ServiceSetup.SERVER_DOMAIN can carry it.
            AsyncSender.httpClient.getCookieStore().addCookie(c);
        } catch (JSONException e) {
            // Either failure skips the cookie, and startup carries on.
            Log.e(getClass().getSimpleName(), "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getSimpleName(), "UnsupportedEncodingException", e);
        }

        BasicHttpParams httpParams = new BasicHttpParams();
        // 10 s to connect, and 15 s waiting for data, before a request fails.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);

        AsyncSender.httpClient.setParams(httpParams);

    }

    /**
     * These getters return the instances built in onCreate and are null before it runs.
     */
    public BookerManager getBookerManager() {
        return mBookerManager;
    }

    public DefaultNetErrorManager getNetErrorManager() {
        return mNetErrorManager;
    }

    public ClientSessionManager getClientSessionManager() {
        return mClientSessionManager;
    }

    public Globals getGlobals() {
        return mGlobals;
    }

    public BookingManager getBookingManager() {
        return mBookingManager;
    }

    public LiveManager getLiveManager() {
        return mLiveManager;
    }

    public LocationTracker getLocationTracker() {
        return mLocationTracker;
    }

    public ProviderManager getProviderManager() {
        return mProviderManager;
    }

    public BrandingManager getBrandingManager() {
        return mBrandingManager;
    }

    public RecentManager getRecentManager() {
        return mRecentManager;
    }

    public FavoritesManager getFavoritesManager() {
        return mFavoritesManager;
    }

    public void setmFavoritesManager(FavoritesManager mFavoritesManager) {
        this.mFavoritesManager = mFavoritesManager;
    }

    public PaymentMethodManager getPaymentMethodManager() {
        return mPaymentMethodManager;
    }

    public PaymentManager getPaymentManager() {
        return mPaymentManager;
    }

    public void setPaymentManager(PaymentManager mPaymentManager) {
        this.mPaymentManager = mPaymentManager;
    }

    public InterfaceManager getInterfaceManager() {
        return mInterfaceManager;
    }

    public MyJobsTracker getMyJobsTracker() {
        // Delegates to BookerManager, which owns the tracker.
        return mBookerManager.getMyJobsTracker();
    }

    public LaunchManager getLaunchManager() {
        return mLaunchManager;
    }

    public CyriDorSettings getSettings() {
        return mSettings;
    }

    /**
     * A Handler on the main thread, for work that must run there.
     */
    public Handler getLooper() {
        return mHandler;
    }

    /**
     * Opens the main screen on the account screens: the sign-in screen, or the new account or
     * profile form, as the extras "create_account" and "update_profile" ask CyriDorBase.
     */
    public void startLoginActivity(boolean createAccount, boolean updateProfile) {
        Intent intent = new Intent(this, CyriDorBase.class);
        intent.putExtra("create_account", createAccount);
        intent.putExtra("update_profile", updateProfile);
        // Needed because startActivity is called from the Application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void requestLogout() {
        mClientSessionManager.logout();
    }
}
