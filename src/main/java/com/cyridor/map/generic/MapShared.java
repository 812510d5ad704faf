package com.cyridor.map.generic;

import com.cyridor.map.MapMarker;

/**
 * Map state shared by every map of the app.
 */
public class MapShared {
	/** Set by MapSetup. */
	public static MapTileSource tileSource = MapTileSource.NONE;

	/** Vehicles get their fixed-size icon instead of one by zoom level. */
	public static boolean fixedSizeVehicles = false;

	/** The selected vehicle's uid (VehicleInfo.toUniId), 0 for none, and its marker. */
	public static long selectedVehicleUid = 0;
	public static MapMarker selectedVehicle = null;
}
