/*
 * Registers the device for push messages with Google Cloud Messaging and exposes the resulting
 * registration id for notifications sent to the server. The constructor subscribes to client
 * session events and loads the project number. Session event 8 triggers register(), which checks
 * Play Services and reuses a stored id saved under the current app version; otherwise it registers
 * on a background task that reschedules itself on failure. The id and messaging instance live in
 * static fields shared by all instances, and getNotifyJSON reads that id to build its payload.
 */
package com.cyridor.app.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.protocol.json.JSONNotificationInterface;
import com.cyridor.web.JSONResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmManager implements ClientSessionManager.ClientSessionListener, JSONNotificationInterface, JSONResponseListener {

	CyriDorAppBase mApp;
	/**
	 * Subscribes before any session event can call register(); the project number goes into a
	 * static field, so the most recently constructed instance sets it for all.
	 */
	public GcmManager(CyriDorAppBase app) {
		mApp = app;
		mApp.getClientSessionManager().subscribe(this);
		PROJECT_NUMBER = mApp.getResources().getString(R.string.gcm_project_number);
	}
	
    public void register() {
        if (checkPlayServices(mApp)) {
            gcm = GoogleCloudMessaging.getInstance(mApp);
            regid = getRegistrationId(mApp);

            // An empty id means nothing was stored, or it was stored under another app version, so
            // a fresh registration is needed.
            if (regid.isEmpty()) {
                registerInBackground();
            } else {
            	Log.d(GcmManager.TAG, GcmManager.getRegid());
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }
    
    /**
     * Each call starts a new AsyncTask; on failure it schedules a Runnable that calls this method
     * again, so attempts repeat until one succeeds, with the timing left to NetErrorManager.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {

                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(mApp);
                }
                try {
                    regid = gcm.register(PROJECT_NUMBER);
                    
                    Log.i(TAG, "Successful GCM registration. RegId obtained");
                    // Success clears any pending retry prompt before the id is saved.
                    NetErrorManager.dismissRetry();
                    // Persist the regID - no need to register again.
                    storeRegistrationId(mApp, regid);

                } catch (Exception ex) {
                	Log.i(TAG, "Failed to register with GCM. Retrying...");
                    NetErrorManager.showToastError(true);                                 
                    NetErrorManager.retryAfterInterval(
                            new Runnable() {
                                @Override
                                public void run() {
                                	registerInBackground();
                                }
                            });
                    ex.printStackTrace();
                }
				return null;
			}
		}.execute(new Void[] {null, null, null});
    }
    
    /**
     * Saves the id together with the current versionCode, which getRegistrationId later compares;
     * commit() writes synchronously, and the caller shown runs it on the AsyncTask's worker
     * thread.
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    static String PROJECT_NUMBER;
    public static final String PROPERTY_REG_ID = "registration_id";

    static final String TAG = "GCMDEBUG";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";

    static GoogleCloudMessaging gcm;
    static String regid;
    
    /**
     * @return the regid
     */
    public static String getRegid() {
        return regid;
    }
    
    /**
     * @param regid the regid to set
     */
    public static void setRegid(String regid) {
        GcmManager.regid = regid;
    }

    /**
     * Returns true only on SUCCESS; a recoverable problem shows the platform's resolution dialog
     * and an unrecoverable one is only logged, and both return false.
     */
    public static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A registration ID stored under another app version is not used.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        
        Log.i(TAG, "Registration found.");
        
        return registrationId;
    }

    /**
     * All ids live in one private preferences file named by the simple name of the Activity class,
     * so every context of this app reads the same file.
     */
    private SharedPreferences getGCMPreferences(Context context) {

        return context.getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * A failed package lookup is rethrown as RuntimeException, so callers get no fallback version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

	@Override
	public JSONObject getNotifyJSON() throws JSONException {
		
		JSONObject json = new JSONObject();
		// A null regid, or an empty one, which register() sets when no stored
		// id is valid, yields an empty object.
		if (regid == null || regid.isEmpty()) return json;
		
		// Example: a regid of "abc" gives {"platform":1,"data":"abc"}.
		json.put("platform", 1);
		json.put("data", regid);
		return json;
	}



	@Override
	public void onClientSessionEvent(int event, Object data) {
		// Only event 8 is acted on; every other session event is ignored.
		switch(event) {
		case 8:
			register();
			break;
		default:
			break;
		}
	}
	@Override
	public void handleSuccess(String url, Object requestData, JSONObject data) {}

	/**
	 * Network responses are not used here: success is ignored and failure returns 0.
	 */
	@Override
	public int handleFailure(String url, Object requestData, int errorCode) {
		return 0;
	}

	
}
