/*
 * Describes a route between two points and converts it to and from JSON. It carries their texts,
 * an estimated duration, a distance, an optional flat list of route point values and an optional
 * extra object. Route points are held as ints scaled by FixCoords.CONVERSION_FACTOR and are
 * divided back on output. reduceRoutePoints thins that list in place to roughly a requested size.
 */
package com.cyridor.devicetracker.datatypes;

import com.cyridor.devicetracker.job.RouteExt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route {
    public static final String JS_FROM = "from";
    public static final String JS_FROMTEXT = "from_text";

    public static final String JS_TO = "to";
    public static final String JS_TOTEXT = "to_text";

    public static final String JS_EST_DURATION = "edur";
    public static final String JS_DISTANCE = "dist";
    public static final String JS_EXTRA = "ext";

    public static final String JS_ROUTEPOINTS = "route_points";

    public Coords mFrom = new Coords();
    public String mFromText;
    public Coords mTo = new Coords();
    public String mToText;
    public JSONObject mExtra = null;
    /**
     * Parsed form of mExtra; toJSON writes back only mExtra.
     */
    public RouteExt mExt = null;

    public ArrayList<Integer> mRoutePoints = null;

    public int mEstDuration = 0;
    public float mDistance = 0;

    public Route() {
    }

    /**
     * Copies references rather than contents, so the new route shares mFrom, mTo, mRoutePoints,
     * mExtra and mExt with the source, and a change to any of them shows in both.
     */
    public Route(Route route) {
        mFrom = route.mFrom;
        mFromText = route.mFromText;
        mTo = route.mTo;
        mToText = route.mToText;
        mRoutePoints = route.mRoutePoints;
        mEstDuration = route.mEstDuration;
        mDistance = route.mDistance;
        mExtra = route.mExtra;
        mExt = route.mExt;
    }

    public Route(JSONObject object) throws JSONException {
        fromJSON(object);
    }

    /**
     * Thins only lists with more than maxPoints ints and more than four ints. A pair is kept while
     * the share kept so far stays below maxPoints/size. With 10 ints and maxPoints 6, the ratio
     * keeps the first, second and fourth pairs, and the last pair is kept regardless, giving 8
     * ints.
     */
    public void reduceRoutePoints(int maxPoints) {
        if ((mRoutePoints != null) && (mRoutePoints.size() > maxPoints) && (mRoutePoints.size() > 4)) {

            float totalPoints = mRoutePoints.size();
            float targetRatio = (float) maxPoints / totalPoints;

            float addedPoints = 0;
            float currentPoint = 1;

            ArrayList<Integer> newPoints = new ArrayList<>();

            // points are stored as flat coordinate pairs; always keep the last pair
            for (int i = 1; i < mRoutePoints.size(); i += 2) {
                float currentRatio = addedPoints / currentPoint;

                if ((currentRatio < targetRatio) || (i == (mRoutePoints.size() - 1))) {
                    newPoints.add(mRoutePoints.get(i - 1));
                    newPoints.add(mRoutePoints.get(i));
                    addedPoints++;
                }

                currentPoint++;
            }

            mRoutePoints = newPoints;
        }
    }

    public void fromJSON(JSONObject object) throws JSONException {
        // The from object is required, and getJSONObject throws when it is missing. The to object
        // is optional, and when it is absent mTo and its text are reset.
        mFrom.fromJSON(object.getJSONObject(JS_FROM));
        mFromText = object.optString(JS_FROMTEXT);

        JSONObject tolocation = object.optJSONObject(JS_TO);
        if (tolocation != null) {
            mTo.fromJSON(tolocation);
            mToText = object.optString(JS_TOTEXT);
        } else {
            mTo = new Coords();
            mToText = "";
        }

        mEstDuration = object.optInt(JS_EST_DURATION);
        mDistance = (float) object.optDouble(JS_DISTANCE, 0.0);

        // Without a points array, the previous mRoutePoints stay as they are. Otherwise the list
        // is refilled with each value times the conversion factor, truncated toward zero by the
        // int cast.
        JSONArray points = object.optJSONArray(JS_ROUTEPOINTS);
        if (points != null) {
            if (mRoutePoints != null)
                mRoutePoints.clear();
            else
                mRoutePoints = new ArrayList<>();

            for (int i = 0; i < points.length(); i++)
                mRoutePoints.add((int) (points.getDouble(i) * FixCoords.CONVERSION_FACTOR));
        }

        mExtra = object.optJSONObject(JS_EXTRA);

        // When no extra object arrives, mExtra becomes null and mExt is not touched.
        if (mExtra != null) {
            mExt = new RouteExt();
            mExt.fromJSON(mExtra);
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(JS_FROM, mFrom.toJSON());
        object.put(JS_FROMTEXT, mFromText);
        // The destination is always written, even after a reset to an empty Coords; route points
        // and extra data are written only when present.
        object.put(JS_TO, mTo.toJSON());
        object.put(JS_TOTEXT, mToText);

        object.put(JS_EST_DURATION, mEstDuration);
        object.put(JS_DISTANCE, mDistance);

        if (mRoutePoints != null) {
            JSONArray points = new JSONArray();

            for (int point : mRoutePoints)
                points.put(point / FixCoords.CONVERSION_FACTOR);

            object.put(JS_ROUTEPOINTS, points);
        }

        if (mExtra != null)
            object.put(JS_EXTRA, mExtra);

        return object;
    }
}
