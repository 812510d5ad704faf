package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). Holds the place of one
 * getPlaceById query; nothing needs releasing.
 */
public class PlaceBuffer {
    private final Status mStatus;
    private final Place mPlace;

    PlaceBuffer(Status status, Place place) {
        mStatus = status;
        mPlace = place;
    }

    public Status getStatus() {
        return mStatus;
    }

    public Place get(int position) {
        if (position != 0 || mPlace == null) {
            throw new IndexOutOfBoundsException("no place at " + position);
        }
        return mPlace;
    }

    public void release() {
    }
}
