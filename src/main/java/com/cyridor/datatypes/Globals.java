/*
 * Caches app-wide settings from the default shared preferences and refreshes them when any
 * preference changes, after the constructor registers this object as a listener. It also creates a
 * DebugPreferences on the same context, which keeps its own listener and cache. Callers read the
 * cached values through the getters.
 */
package com.cyridor.datatypes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyridor.app.sharedresources.R;

public class Globals implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context mContext = null;
	private SharedPreferences mPreferences = null;

	// Values from shared preferences
	private boolean mLowBandwidth = false;
	private boolean mStoreRecentCalls = true;
	private boolean mStoreRecentLocation = true;
	
	public DebugPreferences mDebugPreferences;
	
	public Globals(Context context) {
		mDebugPreferences = new DebugPreferences(context);
		
    	mContext = context;

		// Register for shared preference changes
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        
        // Must come after mContext and mPreferences are set, since the resource lookup and the
        // reads use both.
        refreshPreferences();
	}

	
	public boolean getLowBandwidth() {
		return mLowBandwidth;
	}
	
	public boolean getStoreRecentCalls() {
		return mStoreRecentCalls;
	}

	public boolean getStoreRecentLocation() {
		return mStoreRecentLocation;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		refreshPreferences();
	}

	private String getResourceString(int resId) {
		return mContext.getResources().getString(resId);
	}
	
	private void refreshPreferences() {
		// Low-bandwidth mode is not read from preferences; each refresh resets it to false, so
		// getLowBandwidth always returns false.
		mLowBandwidth = false;
		// Both recent-data switches are true when their keys are absent.
		mStoreRecentCalls = mPreferences.getBoolean(getResourceString(R.string.pref_key_storerecentcall), true);
		mStoreRecentLocation = mPreferences.getBoolean(getResourceString(R.string.pref_key_storerecentlocation), true);
	}
}
