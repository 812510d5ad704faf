package com.cyridor.geo;

import android.location.LocationManager;

import com.cyridor.devicetracker.datatypes.Coords;

/**
 * A position with the provider of its fix (0 none, 1 GPS, 2 network, as in
 * LocationTracker.getFixTimestamp) and its accuracy in metres.
 */
public class GeoPoint {

	private Coords mCoords;
	private int mProvider;
	private float mAccuracy;

	public GeoPoint(Coords coords, int provider, float accuracy) {
		mCoords = coords;
		mProvider = provider;
		mAccuracy = accuracy;
	}

	public GeoPoint(android.location.Location location) {
		this(new Coords(location.getLongitude(), location.getLatitude()),
				LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1
						: LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? 2 : 0,
				location.getAccuracy());
	}

	public Coords getCoords() {
		return mCoords;
	}

	/**
	 * Distance in metres.
	 */
	public float distanceTo(Coords coords) {
		float[] results = {0};
		android.location.Location.distanceBetween(mCoords.lat, mCoords.lon, coords.lat, coords.lon, results);
		return results[0];
	}

	public float distanceTo(GeoPoint other) {
		return distanceTo(other.getCoords());
	}
}
