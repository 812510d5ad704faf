package com.google.android.gms.location.places;

import java.util.Set;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). No caller builds a filter; the
 * type is kept for the signatures that take one.
 */
public class AutocompleteFilter {
    private String mCountry;
    private Set<Integer> mPlaceTypes;
    private boolean mRestrictedToPlaceTypes;

    public String getCountry() {
        return mCountry;
    }

    public Set<Integer> getPlaceTypes() {
        return mPlaceTypes;
    }

    public boolean isRestrictedToPlaceTypes() {
        return mRestrictedToPlaceTypes;
    }
}
