package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services (the client library binds to the Play services app of a
 * device, which no machine here has). Only the API token the client is built with.
 */
public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
}
