/*
 * Holds a redirect, made of a nested RedirectParameters object and a url string, built either from
 * JSON text or from an Android Parcel. parse fills a new instance from a JSON object and accepts
 * either key alone, but rejects an object that has neither. parseList applies parse to each
 * element of a JSON array. writeToParcel and readFromParcel must use the same field order so that
 * CREATOR can rebuild the object from a parcel.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BridgeProcessingRedirect model class
 */
@SuppressWarnings({"PMD.UselessParentheses","PMD.ExcessivePublicCount","PMD.TooManyFields"})
public class BridgeProcessingRedirect implements Parcelable {
	/**
	 * Parcel constructor
	 */
	BridgeProcessingRedirect(final Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Default constructor
	 */
	private BridgeProcessingRedirect() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The order here, parameters and then url, must match readFromParcel; changing one without
		// the other would read each field from the wrong slot.
		parcel.writeParcelable(this.parameters, 0);
		parcel.writeString(this.url);
	}

	public static final Parcelable.Creator<BridgeProcessingRedirect> CREATOR = new Parcelable.Creator<BridgeProcessingRedirect>() {
		@Override
		public BridgeProcessingRedirect createFromParcel(final Parcel parcel) {
			return new BridgeProcessingRedirect(parcel);
		}

		@Override
		public BridgeProcessingRedirect[] newArray(final int size) {
			return new BridgeProcessingRedirect[size];
		}
	};
	/**
	 * Parcel read
	 */
	private void readFromParcel(final Parcel parcel) {
		// The RedirectParameters class loader lets the nested Parcelable be instantiated, and a
		// null written by writeToParcel reads back as null.
		this.parameters = (RedirectParameters) parcel.readParcelable(RedirectParameters.class.getClassLoader());
		this.url = parcel.readString();
	}
	/**
	 * Getter
	 */
	private RedirectParameters getParameters(){
		return parameters;
	}
	/**
	 * Private field
	 */
	private RedirectParameters parameters;
	/**
	 * Getter
	 */
	private String getUrl(){
		return url;
	}
	/**
	 * Private field
	 */
	private String url;
	/**
	 * Parse all non-null fields
	 */
	private void parseFields(final String json) throws JSONException {
		final JSONObject jobj = new JSONObject(json);
		boolean alreadyParsedAnObject = false;
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field unset.
		if(!jobj.isNull("parameters")){
			// The nested value is turned back into JSON text and parsed again by
			// RedirectParameters.parse.
			this.parameters = RedirectParameters.parse(jobj.get("parameters").toString());
			alreadyParsedAnObject = true;
		}
		if(!jobj.isNull("url")){
			this.url = jobj.getString("url");
			alreadyParsedAnObject = true;
		}
		// This throws only when neither key held a non-null value, so {"url":"x"} is accepted
		// while {} or {"other":1} throws.
		if(!alreadyParsedAnObject){
			throw new JSONException("Cannot parse BridgeProcessingRedirect, no matching fields found ");
		}
	}

	/**
	 * Parse a single BridgeProcessingRedirect
	 */
	public static BridgeProcessingRedirect parse(final String json) throws JSONException {
		// The private constructor leaves both fields null until the matching keys below fill them
		// in.
		final BridgeProcessingRedirect obj = new BridgeProcessingRedirect();
		final JSONObject jobj = new JSONObject(json);
		boolean alreadyParsedAnObject = false;
		if(!jobj.isNull("parameters")){
			obj.parameters = RedirectParameters.parse(jobj.get("parameters").toString());
			alreadyParsedAnObject = true;
		}
		if(!jobj.isNull("url")){
			// getString also accepts non-string values by converting them, so {"url":5} gives "5".
			obj.url = jobj.getString("url");
			alreadyParsedAnObject = true;
		}
		if(!alreadyParsedAnObject){
			throw new JSONException("Cannot parse BridgeProcessingRedirect, no matching fields found ");
		}
		return obj;
	}
		
	/**
	 * Parse an array of BridgeProcessingRedirect
	 */
	static Collection<BridgeProcessingRedirect> parseList(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        // The array is sized to the JSON array, so "[]" gives an empty list; any element that
        // fails to parse throws JSONException and no partial list is returned.
        final BridgeProcessingRedirect[] arr = new BridgeProcessingRedirect[jarr.length()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = BridgeProcessingRedirect.parse(jarr.get(i).toString());
        }
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(arr);
    }
		

}
