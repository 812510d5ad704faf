/*
 * Wraps an Android geocoded Address as a ride-point Location and reads its coordinates and display
 * text from that Address on each call.
 */
package com.cyridor.datatypes.ridepoint;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.Geo;
import com.cyridor.geo.GeoPoint;

/**
 * A location taken from a geocoded address.
 */
public class AddressLocation extends Location {

	private android.location.Address mAddress;

	public AddressLocation(android.location.Address address) {
		mAddress = address;
	}

	@Override
	public GeoPoint getGeoPoint() {
		// Coords takes longitude before latitude, and a new GeoPoint is built on every call.
		return new GeoPoint(new Coords(mAddress.getLongitude(), mAddress.getLatitude()), 0, 0.0F);
	}

	@Override
	public int getType() {
		return TYPE_ADDRESS;
	}

	@Override
	public String stringifyLocal() {
		return Geo.stringifyLocalAddress(mAddress, "\n");
	}
}
