/*
 * Holds the form fields for a bridge redirect as a name-to-value map, built from a JSON object by
 * parse and passed between Android components as a Parcelable. The only ways to get an instance
 * are parse and the Parcel constructor used by CREATOR. The map is written and read whole, so
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form fields to send with a bridge redirect, as names and values.
 */
public final class RedirectParameters implements Parcelable {

    /**
     * HashMap keeps no order, so the fields come out in no fixed order, whatever the order in the
     * JSON.
     */
    private final Map<String, String> values = new HashMap<String, String>();

    /**
     * Used only by parse, which fills the map right after.
     */
    private RedirectParameters() {

    }

    RedirectParameters(final Parcel parcel) {
        // Reads back the map written by writeToParcel; the String class loader is enough because
        // names and values are plain strings.
        parcel.readMap(values, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because the map holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeMap(values);
    }

    public static final Parcelable.Creator<RedirectParameters> CREATOR =
            new Parcelable.Creator<RedirectParameters>() {
                @Override
                public RedirectParameters createFromParcel(final Parcel parcel) {
                    return new RedirectParameters(parcel);
                }

                @Override
                public RedirectParameters[] newArray(final int size) {
                    return new RedirectParameters[size];
                }
            };

    /**
     * Parses a JSON object; every field becomes one parameter.
     */
    static RedirectParameters parse(final String json) throws JSONException {
        final RedirectParameters obj = new RedirectParameters();
        // Throws JSONException if the text is not a JSON object; an empty object gives a parameter
        // set with no fields.
        final JSONObject jobj = new JSONObject(json);
        final Iterator<String> keys = jobj.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            // getString turns a non-string value such as a number into its string form.
            obj.values.put(key, jobj.getString(key));
        }
        return obj;
    }
}
