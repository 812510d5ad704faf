package com.cyridor.geo;

import android.location.Address;

import java.io.IOException;
import java.util.List;

/**
 * A geocoder AsyncGeocoder can use, with the calls of android.location.Geocoder. An IOException
 * makes AsyncGeocoder switch to the next geocoder.
 */
public interface GeocoderBase {
	List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException;

	List<Address> getFromLocationName(String locationName, int maxResults) throws IOException;

	List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException;
}
