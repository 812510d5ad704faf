package com.cyridor.map;

import android.app.Activity;
import android.content.Context;

import com.cyridor.map.generic.MapShared;
import com.cyridor.map.generic.MapTileSource;

/**
 * Prepares the map for an activity before its maps are created.
 */
public class MapSetup {

	public void setup(Activity activity, Context appContext, MapTileSource tileSource) {
		MapShared.tileSource = tileSource;
	}
}
