package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). The places known to GeoDataApi
 * are the ones a run supplies with addPlace.
 */
public class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final Api PLACE_DETECTION_API = new Api("Places.PLACE_DETECTION_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    /** Known places by place id, in the order they were added. Guarded by itself. */
    static final LinkedHashMap<String, Place> sPlaces = new LinkedHashMap<>();

    public static void addPlace(String id, String name, String address, double lat, double lng) {
        synchronized (sPlaces) {
            sPlaces.put(id, new Place(name, address, new LatLng(lat, lng)));
        }
    }
}
