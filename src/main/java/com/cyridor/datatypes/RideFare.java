package com.cyridor.datatypes;

import org.json.JSONObject;

/**
 * The fare a provider quotes for a ride. Type 0 is an estimate.
 */
public class RideFare {
	// JSON keyword
	public static final String JS_PROVIDERID	= "pid";
	public static final String JS_TYPE			= "type";
	public static final String JS_PRICE			= "price";
	public static final String JS_CURRENCY		= "currency";

	public long		mProviderId	= 0;
	public int		mType		= 0;
	public double	mPrice		= 0;
	public String	mCurrency	= "";

	/**
	 * Returns null when there is no fare object.
	 */
	public static RideFare createFromJSON(JSONObject jO) {
		if (jO == null) {
			return null;
		}
		RideFare fare = new RideFare();
		fare.mProviderId = jO.optLong(JS_PROVIDERID);
		fare.mType = jO.optInt(JS_TYPE);
		fare.mPrice = jO.optDouble(JS_PRICE, 0);
		fare.mCurrency = jO.optString(JS_CURRENCY);
		return fare;
	}
}
