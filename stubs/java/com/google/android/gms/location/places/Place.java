package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). A place supplied with
 * Places.addPlace.
 */
public class Place {
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    Place(String name, String address, LatLng latLng) {
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    public CharSequence getName() {
        return mName;
    }

    public CharSequence getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    /** What an autocomplete prediction shows: the address alone when it starts with the name. */
    String getDescription() {
        return mAddress.startsWith(mName) ? mAddress : mName + ", " + mAddress;
    }
}
