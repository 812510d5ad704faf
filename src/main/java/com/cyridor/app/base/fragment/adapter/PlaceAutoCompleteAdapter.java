/*
 * Runs place-autocomplete queries against Places.GeoDataApi one at a time and reports each result
 * list through a callback, together with the caller's search id. searchPlaces queues a SearchInfo.
 * doPendingSearch starts the head of the queue only while no search is current, and runs it
 * through an android.widget.Filter whose worker thread blocks on the API for up to 60 seconds. On
 * publish, the list goes to the callback and is stored in mPreviousResults keyed by its
 * SearchInfo. The current search is then cleared and the next queued one starts. mResultList holds
 * the latest query's list for getCount and getItem.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PlaceAutoCompleteAdapter {
    private Context mContext;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Assigned on the filter's worker thread by each query. It is null when the query was skipped
     * or failed.
     */
    ArrayList<PlaceAutocomplete> mResultList;

    PlaceAutoCompleteCallback mCallback;

    /**
     * The parameters of one query, plus the caller's searchId, which is echoed back in onResults.
     */
    public static class SearchInfo {
        public String constraint;
        public LatLngBounds bounds;
        public AutocompleteFilter filter;
        public int searchId;

        public SearchInfo(){
            super();
        }

        public SearchInfo(String constraint, LatLngBounds bounds, AutocompleteFilter filter, int searchId) {
            super();
            this.constraint = constraint;
            this.bounds = bounds;
            this.filter = filter;
            this.searchId = searchId;
        }

        /**
         * Compares the constraint text and the filter's country, place types and restriction flag.
         * Bounds and searchId are ignored, so "park" searched in two different areas with equal
         * filters counts as the same key.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SearchInfo) {
                SearchInfo oInfo = (SearchInfo)o;
                if (!TextUtils.equals(constraint, oInfo.constraint)) return false;

                // Filters
                if (filter != null && oInfo.filter == null) return false;
                if (filter == null && oInfo.filter != null) return false;
                if (filter != null && oInfo.filter != null) {
                    if (!Objects.equals(filter.getCountry(), oInfo.filter.getCountry())) {
                        return false;
                    }
                    if (!Objects.equals(filter.getPlaceTypes(), oInfo.filter.getPlaceTypes())) {
                        return false;
                    }
                    if (filter.isRestrictedToPlaceTypes() != oInfo.filter.isRestrictedToPlaceTypes()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Equal SearchInfo objects always have equal constraints, so hashing only the constraint
         * is consistent with equals.
         */
        @Override
        public int hashCode() {
            return constraint.hashCode();
        }
    }

    /** One prediction: the place id and the text shown. Two are equal when their place ids are. */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;
        public List<AutocompletePrediction.Substring> matchedSubstrings;
        public List<Integer> placeTypes;

        PlaceAutocomplete(CharSequence placeId, CharSequence description, List<AutocompletePrediction.Substring> matchedSubstrings, List<Integer> placeTypes) {
            this.placeId = placeId;
            this.description = description;
            this.matchedSubstrings = matchedSubstrings;
            this.placeTypes = placeTypes;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PlaceAutocomplete && TextUtils.equals(placeId, ((PlaceAutocomplete) o).placeId);
        }

        @Override
        public int hashCode() {
            // Hashes the placeId text, which matches equals, since TextUtils.equals compares
            // content.
            return placeId.toString().hashCode();
        }
    }

    public interface PlaceAutoCompleteCallback {
        /**
         * results is never null: an empty or failed search delivers an empty list.
         */
        void onResults(ArrayList<PlaceAutocomplete> results, int searchId);
    }

    /**
     * The Filter of one search: performFiltering runs on the filter's worker thread, publishResults
     * on the thread that called filter().
     */
    abstract static class PlaceAutoCompleteFilter extends Filter {
        private SearchInfo mSearchInfo;

        PlaceAutoCompleteFilter(SearchInfo searchInfo) {
            mSearchInfo = searchInfo;
        }

        SearchInfo getSearchInfo() {
            return mSearchInfo;
        }

        /**
         * Passes the constraint, but performFiltering below ignores that argument and reads the
         * SearchInfo instead.
         */
        void filter() {
            filter(mSearchInfo.constraint);
        }

        protected abstract Filter.FilterResults performFiltering();

        protected abstract void publishResults(Filter.FilterResults results);

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            return performFiltering();
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            publishResults(results);
        }
    }

    /**
     * Non-null while a search is in flight. doPendingSearch uses it to keep searches from
     * overlapping.
     */
    SearchInfo mCurrentSearchInfo = null;

    /**
     * A FIFO queue of searches waiting to start, guarded by its own monitor.
     */
    private ArrayList<SearchInfo> mPendingSearchInfo = new ArrayList<>();

    /**
     * A later search equal to an earlier one, by SearchInfo.equals, replaces the earlier entry.
     */
    HashMap<SearchInfo, ArrayList<PlaceAutocomplete>> mPreviousResults = new HashMap<>();

    public PlaceAutoCompleteAdapter(Context context, GoogleApiClient googleApiClient, PlaceAutoCompleteCallback callback) {
        mContext = context;
        mGoogleApiClient = googleApiClient;
        mCallback = callback;
    }

    public void searchPlaces(CharSequence constraint, LatLngBounds bounds, AutocompleteFilter filter, int searchId){
        // The constraint must be non-null, since it is converted to a String here.
        SearchInfo searchInfo = new SearchInfo(constraint.toString(), bounds, filter, searchId);
        synchronized (mPendingSearchInfo) {
            mPendingSearchInfo.add(searchInfo);
        }
        doPendingSearch();
    }

    /**
     * Called after each enqueue and after each publish. For example, with searches A, B and C
     * added quickly, A starts while B and C wait; when A publishes, B starts, then C.
     */
    final void doPendingSearch(){
        SearchInfo searchInfo = null;
        synchronized (mPendingSearchInfo) {
            if(mCurrentSearchInfo == null && mPendingSearchInfo.size() > 0) {
                searchInfo = mPendingSearchInfo.remove(0);
                mCurrentSearchInfo = searchInfo;
                // filter() hands the work to the Filter's worker thread and returns, so the lock
                // is held only briefly.
                getFilter(mCurrentSearchInfo).filter();
            }
        }
    }

    /**
     * mResultList is null before the first query and after a skipped or failed one, and then the
     * count is 0.
     */
    public int getCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    /**
     * Valid only for position below getCount(), since mResultList may be null.
     */
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    private PlaceAutoCompleteFilter getFilter(final SearchInfo info) {
        return new PlaceAutoCompleteFilter(info) {
            @Override
            protected Filter.FilterResults performFiltering() {
                Filter.FilterResults results = new Filter.FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (getSearchInfo().constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    mResultList = getAutocomplete(getSearchInfo());
                    // A null list from getAutocomplete leaves count at 0, which publishResults
                    // turns into an empty list.
                    if (mResultList != null) {
                        // The API successfully returned results.
                        results.values = mResultList;
                        results.count = mResultList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(Filter.FilterResults results) {
                ArrayList<PlaceAutocomplete> publishedList;
                // Both null results and a zero count produce an empty list.
                if (results != null && results.count > 0) {
                    publishedList = (ArrayList<PlaceAutocomplete>) results.values;
                    mCallback.onResults(publishedList, getSearchInfo().searchId);
                } else {
                    publishedList = new ArrayList<>();
                    mCallback.onResults(publishedList, getSearchInfo().searchId);
                }

                // Empty result lists are stored as well.
                mPreviousResults.put(getSearchInfo(), publishedList);

                // Clearing this before doPendingSearch lets the next queued search start. If it
                // stayed set, the queue would stop advancing.
                mCurrentSearchInfo = null;
                doPendingSearch();
            }
        };
    }

    /**
     * Returns null for an empty constraint, a disconnected client or an unsuccessful status;
     * otherwise it returns a copied list. It blocks, so it runs on the filter's worker thread.
     */
    final ArrayList<PlaceAutocomplete> getAutocomplete(SearchInfo searchInfo) {
        ArrayList<PlaceAutocomplete> resultList = null;
        if (searchInfo.constraint != null && searchInfo.constraint.length() != 0) {
            if (mGoogleApiClient.isConnected()) {
                // Submit the query to the autocomplete API and retrieve a PendingResult that will
                // contain the results when the query completes.
                PendingResult<AutocompletePredictionBuffer> results =
                        Places.GeoDataApi
                                .getAutocompletePredictions(mGoogleApiClient, searchInfo.constraint.toString(),
                                        searchInfo.bounds, searchInfo.filter);

                // Block and wait for at most 60s for a result from the API.
                AutocompletePredictionBuffer autocompletePredictions = results
                        .await(60, TimeUnit.SECONDS);

                // Confirm that the query completed successfully, otherwise return null
                final Status status = autocompletePredictions.getStatus();
                // The buffer is released on the failure path too.
                if (!status.isSuccess()) {
                    autocompletePredictions.release();
                    return null;
                }

                // Copy the results into our own data structure, because we can't hold onto the buffer.
                // AutocompletePrediction objects encapsulate the API response (place ID and description).

                Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
                // Predictions are copied out before release, because the buffer's objects cannot
                // be used after it.
                resultList = new ArrayList<>(autocompletePredictions.getCount());
                while (iterator.hasNext()) {
                    AutocompletePrediction prediction = iterator.next();
                    // Get the details of this prediction and copy it into a new PlaceAutocomplete object.
                    resultList.add(new PlaceAutocomplete(prediction.getPlaceId(),
                            prediction.getDescription(), prediction.getMatchedSubstrings(), prediction.getPlaceTypes()));
                }
                // Release the buffer now that all data has been copied.
                autocompletePredictions.release();
                return resultList;
            }
        }
        // Reached with null when the constraint is empty or the client is not connected.
        return resultList;
    }
}
