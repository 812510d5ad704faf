package com.cyridor.datatypes.ridepoint;

import com.cyridor.geo.GeoPoint;

/**
 * Where a ride point lies, however the user chose it. Not the same as com.cyridor.geo.Location.
 */
public abstract class Location {

	public static final int TYPE_CUSTOM		= 1;
	public static final int TYPE_ADDRESS	= 2;
	public static final int TYPE_PICKED		= 3;

	public abstract GeoPoint getGeoPoint();

	/**
	 * One of the TYPE_* values.
	 */
	public abstract int getType();

	/**
	 * The text shown for the location. Lines are separated by "\n".
	 */
	public abstract String stringifyLocal();

	public boolean isValid() {
		return getGeoPoint().getCoords().isValid();
	}
}
