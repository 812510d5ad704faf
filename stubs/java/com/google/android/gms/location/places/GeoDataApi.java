package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). Answers from the places
 * supplied with Places.addPlace.
 */
public class GeoDataApi {
    private static final int STATUS_NOT_FOUND = 13;

    /**
     * Predicts the known places whose description holds the query (ignoring case) and that lie
     * inside the bounds. The filter is not applied: no caller passes one.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        String lowerQuery = query.toLowerCase(Locale.US);
        synchronized (Places.sPlaces) {
            for (Map.Entry<String, Place> entry : Places.sPlaces.entrySet()) {
                Place place = entry.getValue();
                String description = place.getDescription();
                int offset = description.toLowerCase(Locale.US).indexOf(lowerQuery);
                if (offset >= 0 && (bounds == null || bounds.contains(place.getLatLng()))) {
                    predictions.add(new AutocompletePrediction(entry.getKey(), description, offset, query.length()));
                }
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(new Status(0), predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
        Place place;
        synchronized (Places.sPlaces) {
            place = Places.sPlaces.get(placeId);
        }
        return new PendingResult<>(new PlaceBuffer(new Status(place != null ? 0 : STATUS_NOT_FOUND), place));
    }
}
