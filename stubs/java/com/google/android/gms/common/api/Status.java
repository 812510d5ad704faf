package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services (the client library binds to the Play services app of a
 * device, which no machine here has). Status code 0 or below is success.
 */
public final class Status {
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }
}
