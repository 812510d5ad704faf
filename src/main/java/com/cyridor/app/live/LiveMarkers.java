package com.cyridor.app.live;

import android.content.Context;

/**
 * The live vehicles' markers on a map, kept by their VehicleItemMap.
 */
public class LiveMarkers {
	private VehicleItemMap mItems;

	public LiveMarkers(VehicleItemMap items) {
		mItems = items;
	}

	/** Adds, moves and removes markers after the latest vehicle locations. */
	public void updateLocations(Context ctx) {
		mItems.updateLocations(ctx);
	}

	/** Gives the markers their icons for the current zoom. */
	public void updateMarkers(Context ctx) {
		mItems.updateMarkers(ctx);
	}
}
