package com.cyridor.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, each kept in the default shared preferences under its own key.
 */
public class CyriDorSettings {
	private final SharedPreferences mPreferences;

	/** Whether the map shows the live vehicles. */
	public final BooleanSetting mVal_LiveVehicles = new BooleanSetting("live_vehicles");

	public CyriDorSettings(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public class BooleanSetting {
		private final String mKey;

		BooleanSetting(String key) {
			mKey = key;
		}

		/** The stored value, or defaultValue while none is stored. */
		public boolean value(boolean defaultValue) {
			return mPreferences.getBoolean(mKey, defaultValue);
		}
	}
}
