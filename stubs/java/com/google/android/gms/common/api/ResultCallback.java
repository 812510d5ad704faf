package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (the client library binds to the Play services app of a
 * device, which no machine here has).
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
