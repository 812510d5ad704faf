package com.cyridor.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/**
 * The platform's geocoder. Without a geocoder service on the device (Geocoder.isPresent() is
 * false) every call fails with an IOException, so AsyncGeocoder moves on to the next geocoder.
 */
public class AndroidGeocoder implements GeocoderBase {
	private Geocoder mGeocoder;

	public AndroidGeocoder(Context context) {
		mGeocoder = new Geocoder(context);
	}

	private void checkPresent() throws IOException {
		if (!Geocoder.isPresent())
			throw new IOException("No geocoder service");
	}

	@Override
	public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		checkPresent();
		return mGeocoder.getFromLocation(latitude, longitude, maxResults);
	}

	@Override
	public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		checkPresent();
		return mGeocoder.getFromLocationName(locationName, maxResults);
	}

	@Override
	public List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException {
		checkPresent();
		return mGeocoder.getFromLocationName(locationName, maxResults, lowerLeftLatitude, lowerLeftLongitude, upperRightLatitude, upperRightLongitude);
	}
}
