package com.google.android.gms.location.places;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services Places (the client library binds to the Play services app of
 * a device, which no machine here has, and places is not served). One predicted place: its id, its
 * description and where the typed text matched in it.
 */
public class AutocompletePrediction {

    public static class Substring {
        private final int mOffset;
        private final int mLength;

        Substring(int offset, int length) {
            mOffset = offset;
            mLength = length;
        }

        public int getOffset() {
            return mOffset;
        }

        public int getLength() {
            return mLength;
        }
    }

    private final String mPlaceId;
    private final String mDescription;
    private final Substring mMatch;

    AutocompletePrediction(String placeId, String description, int matchOffset, int matchLength) {
        mPlaceId = placeId;
        mDescription = description;
        mMatch = new Substring(matchOffset, matchLength);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Substring> getMatchedSubstrings() {
        return Collections.singletonList(mMatch);
    }

    /** Supplied places carry no place types. */
    public List<Integer> getPlaceTypes() {
        return Collections.emptyList();
    }
}
