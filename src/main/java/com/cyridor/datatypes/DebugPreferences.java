/*
 * Mirrors the live-call debug setting from the default shared preferences and keeps it current.
 * The constructor registers this object as a change listener and then reads the value once, and
 * each later preference change rereads it. getLiveCall returns the cached value, which is true
 * when the key is absent.
 */
package com.cyridor.datatypes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyridor.app.sharedresources.R;

public class DebugPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context mContext = null;
	SharedPreferences mPreferences = null;

	// Values from shared preferences
	private boolean mLiveCall = true;
	
    public DebugPreferences(Context context) {
    	mContext = context;
    	
		// Register for shared preference changes
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        
        refreshPreferences();
    }

	public boolean getLiveCall() {
		return mLiveCall;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Rereads on a change to any key, not only the live-call key.
		refreshPreferences();
	}

	
	private String getResourceString(int resId) {
		return mContext.getResources().getString(resId);
	}
	
	private void refreshPreferences() {
		mLiveCall = mPreferences.getBoolean(getResourceString(R.string.pref_debug_key_livecall), true);
	}
}
