/*
 * Holds the client's session state and turns user-service replies into events for its subscribed
 * listeners. login and the Facebook broadcast send sign-in requests with this object as the
 * response listener. handleSuccess then opens the session through createSession, which shares
 * readSession with updateSession to replace the profile, accounts, token and clock offset. logout
 * clears the local state at once, without waiting for the server. The clock offset is static, so
 * serverTimeMillis works without an instance.
 */
package com.cyridor.app.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.Session;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.devicetracker.datatypes.BaseAccount;
import com.cyridor.devicetracker.datatypes.BaseClient;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's sign-in session on the user service. It keeps the profile, the company accounts,
 * the device token and the server clock from the session replies
 * {"client":BaseClient,"accounts":[BaseAccount],"token","ts"}, and tells its listeners:
 * 7 signing in, 8 signed in, 10 sign-in failed (data: the Integer retcode), 11 signed out,
 * 12 session data updated, 13 password reset code requested, 14 reset code sent, 15 reset failed.
 * A Facebook session that opens signs the client in with its access token.
 */
public class ClientSessionManager implements JSONResponseListener {

    public interface ClientSessionListener {
        void onClientSessionEvent(int event, Object data);
    }

    /**
     * These are the values listeners switch on; FavoritesManager matches 8 and 11 as plain
     * literals, so the numbers cannot change on their own.
     */
    private static final int EVENT_SIGNING_IN = 7;
    private static final int EVENT_SIGNED_IN = 8;
    private static final int EVENT_SIGNIN_FAILED = 10;
    private static final int EVENT_SIGNED_OUT = 11;
    private static final int EVENT_SESSION_UPDATED = 12;
    private static final int EVENT_RESET_REQUESTING = 13;
    private static final int EVENT_RESET_SENT = 14;
    private static final int EVENT_RESET_FAILED = 15;

    /**
     * Server clock minus the device clock, from the last reply's "ts".
     */
    private static long sServerTimeOffset = 0;

    private final ClientService mClientService;
    private final ArrayList<ClientSessionListener> mListeners = new ArrayList<ClientSessionListener>();
    /**
     * Sent as "tags" with every sign-in request and returned as the same object by
     * getSessionJSONTags, so changes made through the getter reach later requests.
     */
    private final JSONObject mSessionTags = new JSONObject();

    private boolean mSessionOpen = false;
    /**
     * Starts as an empty BaseClient and is replaced, not edited here, by readSession and logout.
     */
    public BaseClient mProfile = new BaseClient();
    private ArrayList<BaseAccount> mAccounts = new ArrayList<BaseAccount>();
    private String mDeviceToken;

    public ClientSessionManager(CyriDorAppBase app) {
        mClientService = new ClientService(app.getNetErrorManager());
        try {
            // The session tags name the branded app the client uses.
            mSessionTags.put("app_id", CyriDorAppSettings.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered once with the application's local broadcasts; every time the Facebook SDK
        // announces an opened active session, loginFacebook runs.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginFacebook();
            }
        }, new IntentFilter(Session.ACTION_ACTIVE_SESSION_OPENED));
    }

    public static long serverTimeMillis() {
        // If the last reply's ts was 5,000 ms ahead of the device, this returns device time plus
        // 5,000; before any reply the offset is 0.
        return System.currentTimeMillis() + sServerTimeOffset;
    }

    public void subscribe(ClientSessionListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unsubscribe(ClientSessionListener listener) {
        mListeners.remove(listener);
    }

    private void notifyEvent(int event, Object data) {
        // A copy, so listeners may unsubscribe while being told.
        for (ClientSessionListener listener : new ArrayList<ClientSessionListener>(mListeners)) {
            listener.onClientSessionEvent(event, data);
        }
    }

    public boolean isSessionOpen() {
        return mSessionOpen;
    }

    public BaseClient getProfile() {
        return mProfile;
    }

    public long getClientId() {
        return mProfile.mId;
    }

    public String getClientName() {
        // Joins the names with one space; a null part appears as the text "null" by Java string
        // concatenation.
        return mProfile.mFirstName + " " + mProfile.mLastName;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public JSONObject getSessionJSONTags() {
        return mSessionTags;
    }

    public Session getFacebookToken() {
        return Session.getActiveSession();
    }

    public ArrayList<BaseAccount> getValidAccountsForCompanyId(int companyId) {
        // Builds a new list on every call, empty when no account matches, so callers can change it
        // without touching mAccounts.
        ArrayList<BaseAccount> accounts = new ArrayList<BaseAccount>();
        for (BaseAccount account : mAccounts) {
            if (account.mCompanyId == companyId) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public void login(String email, String password) {
        // Fires before the request goes out so screens can show progress; the outcome comes later
        // as 8 or 10 through handleSuccess or handleFailure.
        notifyEvent(EVENT_SIGNING_IN, null);
        try {
            JSONObject params = new JSONObject();
            params.put("email", email);
            params.put("pwd", password);
            params.put("api", 3);
            params.put("tags", mSessionTags);
            mClientService.doLogin(params, this, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginFacebook() {
        // While a session is open, further Facebook-opened broadcasts are ignored, so the client
        // is not signed in twice.
        if (mSessionOpen) {
            return;
        }
        notifyEvent(EVENT_SIGNING_IN, null);
        try {
            JSONObject params = new JSONObject();
            params.put("token", getFacebookToken().getAccessToken());
            params.put("api", 3);
            params.put("tags", mSessionTags);
            mClientService.doLoginFacebook(params, this, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        // The server logout is fired without waiting for it: local state is cleared and 11 is sent
        // at once, and its reply falls to the default cases of both handlers.
        mClientService.doLogout(this, null);
        logoutFacebook();
        mSessionOpen = false;
        // A fresh BaseClient instead of clearing the old one, so a profile already returned by
        // getProfile keeps its data.
        mProfile = new BaseClient();
        mAccounts = new ArrayList<BaseAccount>();
        notifyEvent(EVENT_SIGNED_OUT, null);
    }

    public void logoutFacebook() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // Closes the Facebook session and clears its cached token information.
            session.closeAndClearTokenInformation();
        }
    }

    public void requestPasswordResetCode(String email) {
        notifyEvent(EVENT_RESET_REQUESTING, null);
        try {
            JSONObject params = new JSONObject();
            params.put("email", email);
            mClientService.doPasswordResetCodeRequest(params, this, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the session from a login, register or profile reply.
     */
    public void createSession(JSONObject data) {
        // The data is read before the flag is set and the event is sent, so listeners handling 8,
        // such as the favourites fetch, already see the new profile and accounts.
        readSession(data);
        mSessionOpen = true;
        notifyEvent(EVENT_SIGNED_IN, null);
    }

    /**
     * Takes the newer profile and accounts from a reply while the session stays as it is.
     */
    public void updateSession(JSONObject data) {
        readSession(data);
        notifyEvent(EVENT_SESSION_UPDATED, null);
    }

    private void readSession(JSONObject data) {
        // Each part is built in a local and assigned only when complete: a missing "client" throws
        // before anything changes, while a bad account entry keeps the new profile but leaves the
        // old accounts, token and offset.
        try {
            BaseClient profile = new BaseClient();
            profile.fromJSON(data.getJSONObject("client"));
            mProfile = profile;
            ArrayList<BaseAccount> accounts = new ArrayList<BaseAccount>();
            // A reply without "accounts" yields an empty list, which replaces the old one.
            JSONArray ja = data.optJSONArray("accounts");
            for (int i = 0; ja != null && i < ja.length(); i++) {
                accounts.add(new BaseAccount(ja.getJSONObject(i)));
            }
            mAccounts = accounts;
            // A reply without "token" keeps the previous token.
            mDeviceToken = data.optString("token", mDeviceToken);
            if (data.has("ts")) {
                // A ts of 1,000,500 read when the device shows 1,000,000 stores +500, so
                // serverTimeMillis runs half a second ahead of the device clock.
                sServerTimeOffset = data.getLong("ts") - System.currentTimeMillis();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleSuccess(String method, Object userData, JSONObject data) {
        // Only the two sign-in replies and the reset-code reply are acted on; logout and any other
        // method fall to the default case.
        switch (JSONClientInterface.Method.getFromName(method)) {
            case POST_LOGIN:
            case POST_LOGIN_FACEBOOK:
                createSession(data);
                break;
            case POST_REQUESTPASSWORDRESETCODE:
                notifyEvent(EVENT_RESET_SENT, null);
                break;
            default:
                break;
        }
    }

    /**
     * Sign-in and reset failures are shown by the screens from the events, so nothing is shown
     * here.
     */
    @Override
    public int handleFailure(String method, Object userData, int errorCode) {
        switch (JSONClientInterface.Method.getFromName(method)) {
            case POST_LOGIN:
            case POST_LOGIN_FACEBOOK:
                // The error code is boxed so listeners receive it as the event data.
                notifyEvent(EVENT_SIGNIN_FAILED, Integer.valueOf(errorCode));
                break;
            case POST_REQUESTPASSWORDRESETCODE:
                notifyEvent(EVENT_RESET_FAILED, null);
                break;
            default:
                break;
        }
        return 0;
    }
}
