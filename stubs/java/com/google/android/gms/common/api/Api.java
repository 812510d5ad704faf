package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (the client library binds to the Play services app of a
 * device, which no machine here has). Names one API a GoogleApiClient is built with.
 */
public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
