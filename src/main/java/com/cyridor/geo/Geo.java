package com.cyridor.geo;

import com.cyridor.devicetracker.datatypes.Coords;

public class Geo {

	/**
	 * Distance in metres on the WGS84 ellipsoid.
	 */
	public static double getDistance(Coords p0, Coords p1) {
		return GeoHelper.getDistance(p0, p1);
	}

	/**
	 * The address lines in order, joined with separator; null when the lookup found no address.
	 */
	public static String stringifyLocalAddress(android.location.Address address, String separator) {
		if (address == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}
}
