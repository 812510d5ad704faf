/*
 * Describes a service provider and converts it between in-memory fields, a JSON object, and a
 * database row whose json column holds that JSON. toJSONObject writes the fields together with a
 * category mask of the groups it included. fromJSON reads the fields back, with defaults for
 * missing keys. toContentValues and createFromCursor wrap these two for storage, and the validity
 * checks each test a single field.
 */
package com.cyridor.datatypes;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyridor.devicetracker.datatypes.Coords;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Provider {
	//Provider Affiliation
	public static final int AFFILATION_NONE			= 0;
	public static final int AFFILATION_AFFILIATED 	= 1;
	public static final int AFFILATION_PREMIUM		= 2;
	
	/**
	 * Category bits combine into a mask; -1 sets every bit and so means all categories, and
	 * CATEGORY_ADMIN is the int sign bit.
	 */
	public static final int CATEGORY_ALL			= -1;
	public static final int CATEGORY_BASIC			= 1;
	public static final int CATEGORY_LOCATION		= 2;
	public static final int CATEGORY_RATING			= 4;
	public static final int CATEGORY_EXTRAS			= 8;
	public static final int CATEGORY_CONTACT		= 16;
	public static final int CATEGORY_AREA			= 32;
	public static final int CATEGORY_ADMIN			= 0x80000000;
	// JSON keyword
	public static final String JS_IDX				= "idx";
	public static final String JS_ID				= "id";
	public static final String JS_NAME			 	= "name";
	public static final String JS_NUMBER			= "number";
	public static final String JS_AFFILIATION 		= "afl";
	public static final String JS_TIMESTAMP 		= "ts";
	public static final String JS_DISPATCHID		= "did";
	public static final String JS_COUNTRY	 		= "country";
	public static final String JS_CITY				= "city";
	public static final String JS_LOCATION			= "location";
	public static final String JS_CURRENCIES		= "currency";
	public static final String JS_PAYMENTMETHODS	= "payment";
	public static final String JS_PAYMENTPROCESSOR	= "processor";
	public static final String JS_EXTRAS			= "extras";
	public static final String JS_RATING			= "rating";
	public static final String JS_MESSAGE			= "message";
	public static final String JS_EMAIL				= "email";
	public static final String JS_WEBSITE			= "website";
	public static final String JS_ADDRESS			= "address";
	public static final String JS_CATEGORY			= "cat";
	public static final String JS_SHARE_ENABLED		= "share_enabled";
    public static final String JS_PUBLIC_PAYMENT_KEY = "public_payment_key";

	// DB keyword
	public static String DB_INDEX			= "index";
	public static String DB_ID				= "id";
	public static String DB_NUMBER			= "number";
	public static String DB_JSON			= "json";
	public static String DB_TIMESTAMP 		= "timestamp";
	
	// Class members
	public long				mId			 	= 0;
	public int				mIdx			= 0;
	public String			mName			= "";
	public String			mNumber			= "";
	public int				mAffiliation	= AFFILATION_NONE;
	/**
	 * Stored as milliseconds since the epoch in both the JSON and the database forms.
	 */
	public Date				mTimestamp		= new Date();
	public int				mDispatchId		= 0;
	public String			mCountry 		= "";
	public String			mCity			= "";
	public Coords			mLocation		= new Coords(0, 0);
	public ProviderRating	mRating			= new ProviderRating();
	public String[]			mExtras			= new String[ 0 ];
	public String[]			mCurrencies		= new String[ 0 ];
	public int[]			mPaymentMethods	= new int[ 0 ];
    public int				mPaymentProcessor = 0;
    /**
     * Null unless fromJSON finds the key; toJSONObject writes it only when it is non-empty.
     */
    public String           mPublicPaymentKey;	
	public String			mMessage 		= "";
	public String			mEmail			= "";
	public String			mWebsite		= "";
	public String			mAddress		= "";
	public boolean			mShareAllowed   = false;
	/**
	 * Category mask from the last JSON read; CATEGORY_ALL when that key was missing.
	 */
	public int				mCategories	= CATEGORY_ALL;
	
	public void setNumber(String number) {
		mNumber = number;
	}
	
	public JSONObject toJSONObject() {
		JSONObject jO  = new JSONObject();
		// Collects a bit for each group written below. A full write gives 1|2|8|16 = 27, or 31
		// when the rating is valid.
		int		   cat = 0;

		try {
			jO.put(JS_ID, mId);
			jO.put(JS_IDX, mIdx);
			jO.put(JS_NAME, mName);
			jO.put(JS_NUMBER, mNumber);
			jO.put(JS_TIMESTAMP,  mTimestamp.getTime());
			jO.put(JS_AFFILIATION, mAffiliation);
			jO.put(JS_DISPATCHID, mDispatchId);
			jO.put(JS_COUNTRY, mCountry);
			jO.put(JS_CITY, mCity);
			jO.put(JS_LOCATION, mLocation.toJSON());
			cat |= CATEGORY_BASIC;
			cat |= CATEGORY_LOCATION;
			
			// The rating and its category bit are written only when the rating is valid.
			if (mRating.isValid()) {
				jO.put(JS_RATING, mRating.toJSONObject());
				cat |= CATEGORY_RATING;
			}
			
			jO.put(JS_EXTRAS, DataHelper.toJSONArray(mExtras));
			jO.put(JS_CURRENCIES, DataHelper.toJSONArray(mCurrencies));
			jO.put(JS_PAYMENTMETHODS, DataHelper.toJSONArray(mPaymentMethods));
			jO.put(JS_PAYMENTPROCESSOR, mPaymentProcessor);
            if (mPublicPaymentKey != null && (!mPublicPaymentKey.isEmpty())) {
                jO.put(JS_PUBLIC_PAYMENT_KEY, mPublicPaymentKey);
            }
			
			jO.put(JS_MESSAGE, mMessage);
			jO.put(JS_EMAIL, mEmail);
			jO.put(JS_WEBSITE, mWebsite);
			jO.put(JS_ADDRESS, mAddress);
			jO.put(JS_SHARE_ENABLED, mShareAllowed);
			
			cat |= CATEGORY_EXTRAS;
			cat |= CATEGORY_CONTACT;
			jO.put(JS_CATEGORY, cat);
		}catch(JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
		
		return jO;
	}
	
	public void fromJSON(JSONObject jO) {
		// Read first and kept apart; the category value does not decide which fields are read
		// below.
		mCategories = jO.optInt(JS_CATEGORY, CATEGORY_ALL);
		
		// The opt calls give 0, false or an empty string for missing keys.
		mId = jO.optLong(JS_ID);
		mIdx = jO.optInt(JS_IDX);
		mName = jO.optString(JS_NAME);
		mNumber = jO.optString(JS_NUMBER);
		mTimestamp.setTime(jO.optLong(JS_TIMESTAMP));
		mAffiliation = jO.optInt(JS_AFFILIATION);
		mDispatchId = jO.optInt(JS_DISPATCHID);
		
		// Provider 5313 without a dispatch id gets dispatch id 1318
		if ((mIdx == 5313) && (mDispatchId == 0)) {
			mDispatchId = 1318;
		}
		
		mCountry = jO.optString(JS_COUNTRY);
		mCity = jO.optString(JS_CITY);
		// optJSONObject gives null for a missing location or rating, and that null is passed on to
		// fromJSON unchanged.
		mLocation.fromJSON(jO.optJSONObject(JS_LOCATION));

		mRating.fromJSON(jO.optJSONObject(JS_RATING));
		
		mCurrencies = DataHelper.optJsonArrayToStrings(jO.optJSONArray(JS_CURRENCIES));
		mPaymentMethods = DataHelper.optJsonArrayToInts(jO.optJSONArray(JS_PAYMENTMETHODS));
		mPaymentProcessor = jO.optInt(JS_PAYMENTPROCESSOR);
        // With null as the default, a missing key leaves the field null, not empty.
        mPublicPaymentKey = jO.optString(JS_PUBLIC_PAYMENT_KEY, null);

			
		mExtras = DataHelper.optJsonArrayToStrings(jO.optJSONArray(JS_EXTRAS));
			
		mMessage = jO.optString(JS_MESSAGE);
		mEmail = jO.optString(JS_EMAIL);
		mWebsite = jO.optString(JS_WEBSITE);
		mAddress = jO.optString(JS_ADDRESS);
			
		mShareAllowed = jO.optBoolean(JS_SHARE_ENABLED);
	}

	/**
	 * Builds the provider from the json column alone and ignores the other columns. Returns null
	 * when that text is not valid JSON.
	 */
	public static Provider createFromCursor(Cursor cursor) {
		Provider provider = null;
		
		try {
			provider = new Provider();
			
			int idx = cursor.getColumnIndex(DB_JSON);
			String json = cursor.getString(idx);
			JSONObject obj = new JSONObject(json);
			provider.fromJSON(obj);
		}catch(JSONException e) {
			e.printStackTrace();
			provider = null;
		}
		
		return provider;
	}
	
	/**
	 * Id, number and timestamp get their own columns beside the full JSON text, so those values
	 * appear twice in the row.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		
		values.put(DB_ID, mId);
		values.put(DB_NUMBER, mNumber);
			
		JSONObject jObject = this.toJSONObject();
		String json = jObject.toString();
		values.put(DB_JSON, json);
		
		values.put(DB_TIMESTAMP, mTimestamp.getTime());
		
		return values;
	}

	/**
	 * An id of 0 means unset.
	 */
	public boolean isIdValid() {
		return (mId != 0);
	}

	public boolean isNameValid() {
		return mName.length() > 0;
	}

	public boolean isNumberValid() {
		return mNumber.length() > 0;
	}

	public boolean isCountryValid() {
		// The country must be exactly two characters, such as "GB"; a three-letter code fails.
		return mCountry.length() == 2;
	}

	public boolean isCityValid() {
		return mCity.length() > 0;
	}

	public boolean isLocationValid() {
		return mLocation.isValid();
	}
	

	/**
	 * Invalid JSON is printed and leaves the current location unchanged, since the parse fails
	 * before fromJSON runs.
	 */
	public void setLocation(String json) {
		try {
			mLocation.fromJSON(new JSONObject(json));
		}catch(JSONException e) {
			System.out.println("JSONException: " + e.toString());
		}
	}
	
	/**
	 * Removes every non-digit: "+1 (555) 010-2" becomes "15550102".
	 */
	public String getCompactNumber() {
		return mNumber.replaceAll("[^0-9]","");
	}

}
