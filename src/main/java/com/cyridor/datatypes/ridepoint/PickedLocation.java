package com.cyridor.datatypes.ridepoint;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.GeoPoint;

import java.util.Locale;

/**
 * A location known only by its coordinates, such as the pickup of a booked job.
 */
public class PickedLocation extends Location {

	private Coords mCoords;

	public PickedLocation(Coords coords) {
		mCoords = coords;
	}

	@Override
	public GeoPoint getGeoPoint() {
		return new GeoPoint(mCoords, 0, 0.0F);
	}

	@Override
	public int getType() {
		return TYPE_PICKED;
	}

	/**
	 * There is no name, so the coordinates are shown, latitude first.
	 */
	@Override
	public String stringifyLocal() {
		return String.format(Locale.US, "%.5f, %.5f", mCoords.lat, mCoords.lon);
	}
}
