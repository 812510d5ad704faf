package com.google.android.gms.maps.model;

import java.util.Arrays;

/**
 * Stand-in for the Google Maps model types of Google Play services (the old maps client is not
 * served). A box between its south-west and north-east corners; bounds across the 180th meridian
 * are not handled.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    /** From the corners, as the real type hashes, so equal boxes hash alike. */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new double[] {
                southwest.latitude, southwest.longitude, northeast.latitude, northeast.longitude });
    }
}
