/*
 * Holds a result code and a message string, read from a JSON object or from an Android Parcel.
 * parse accepts an object carrying either key and throws JSONException when neither has a non-null
 * value; parseList applies parse to each array element. The parcel write and read use the same
 * order, code then message, which CREATOR relies on. getCode is the only public accessor.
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
 * BridgeProcessingReturn model class
 */
@SuppressWarnings({"PMD.UselessParentheses","PMD.ExcessivePublicCount","PMD.TooManyFields"})
public class BridgeProcessingReturn implements Parcelable {
	/**
	 * Parcel constructor
	 */
	BridgeProcessingReturn(final Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Default constructor
	 */
	private BridgeProcessingReturn() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The order must stay in step with readFromParcel, which reads code first and then
		// message.
		parcel.writeString(this.code);
		parcel.writeString(this.message);
	}

	public static final Parcelable.Creator<BridgeProcessingReturn> CREATOR = new Parcelable.Creator<BridgeProcessingReturn>() {
		@Override
		public BridgeProcessingReturn createFromParcel(final Parcel parcel) {
			return new BridgeProcessingReturn(parcel);
		}

		@Override
		public BridgeProcessingReturn[] newArray(final int size) {
			return new BridgeProcessingReturn[size];
		}
	};
	/**
	 * Parcel read
	 */
	private void readFromParcel(final Parcel parcel) {
		this.code = parcel.readString();
		this.message = parcel.readString();
	}
	/**
	 * Getter
	 */
	public final String getCode(){
		return code;
	}
	/**
	 * Private field
	 */
	private String code;
	/**
	 * Getter
	 */
	private String getMessage(){
		return message;
	}
	/**
	 * Private field
	 */
	private String message;
	/**
	 * Parse all non-null fields
	 */
	private void parseFields(final String json) throws JSONException {
		final JSONObject jobj = new JSONObject(json);
		boolean alreadyParsedAnObject = false;
		// A missing key and a JSON null are both skipped, leaving that field null.
		if(!jobj.isNull("code")){
			this.code = jobj.getString("code");
			alreadyParsedAnObject = true;
		}
		if(!jobj.isNull("message")){
			this.message = jobj.getString("message");
			alreadyParsedAnObject = true;
		}
		// {"code":"0"} passes this check with message left null; an object with only unrelated
		// keys throws.
		if(!alreadyParsedAnObject){
			throw new JSONException("Cannot parse BridgeProcessingReturn, no matching fields found ");
		}
	}

	/**
	 * Parse a single BridgeProcessingReturn
	 */
	public static BridgeProcessingReturn parse(final String json) throws JSONException {
		final BridgeProcessingReturn obj = new BridgeProcessingReturn();
		final JSONObject jobj = new JSONObject(json);
		boolean alreadyParsedAnObject = false;
		if(!jobj.isNull("code")){
			// getString converts non-string values, so {"code":200} stores "200".
			obj.code = jobj.getString("code");
			alreadyParsedAnObject = true;
		}
		if(!jobj.isNull("message")){
			obj.message = jobj.getString("message");
			alreadyParsedAnObject = true;
		}
		// The rule is the same as in parseFields: at least one of the two keys must be non-null.
		if(!alreadyParsedAnObject){
			throw new JSONException("Cannot parse BridgeProcessingReturn, no matching fields found ");
		}
		return obj;
	}
		
	/**
	 * Parse an array of BridgeProcessingReturn
	 */
	static Collection<BridgeProcessingReturn> parseList(final String json) throws JSONException {
        final JSONArray jarr = new JSONArray(json);
        // Each element is re-serialized and parsed on its own, so a failure at any index aborts
        // the whole list.
        final BridgeProcessingReturn[] arr = new BridgeProcessingReturn[jarr.length()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = BridgeProcessingReturn.parse(jarr.get(i).toString());
        }
        // The returned list is fixed-size and backed by the array.
        return Arrays.asList(arr);
    }
		

}
