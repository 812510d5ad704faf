package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). Holds the predictions of one
 * query; nothing needs releasing.
 */
public class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
    private final Status mStatus;
    private final List<AutocompletePrediction> mPredictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        mStatus = status;
        mPredictions = predictions;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPredictions.size();
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return mPredictions.iterator();
    }

    public void release() {
    }
}
