/*
 * Turns card-registration results into the JSON object the payment gateways pass to
 * CardTokenizerCallback.onSuccess, with the caller's gateway number stored under "processor".
 * Three layouts exist: a flat object with a ready-made token string, a form layout whose "token"
 * is a nested object with the raw card fields, and a variant that nests a gateway token together
 * with the card number and expiry date.
 */
package com.cyridor.app.payment.gateway;

import com.cyridor.devicetracker.datatypes.BaseClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenDataBuilder {

	/**
	 * Flat layout used by the Belvivio gateway: the token string sits directly under "token",
	 * beside the profile's mId as "userid".
	 */
	public static JSONObject buildFromToken(BaseClient profile, String token, int gateway) throws JSONException {
		JSONObject tokenData = new JSONObject();
		tokenData.put("userid", profile.mId);
		tokenData.put("token", token);
		tokenData.put("processor", gateway);
		return tokenData;
	}
	
	/**
	 * Here "token" holds an object, not a string. Country comes from the profile, and the card
	 * values are stored exactly as passed, so the Eway gateway's encrypted number and CVV go in
	 * with their prefixes.
	 */
	public static JSONObject buildFromForm(BaseClient profile, int company, String cardholder,
			String cardNumber, String expiryDate, String securityCode, String brand, int gateway) throws JSONException {
		JSONObject data = new JSONObject();
		JSONObject tokenData = new JSONObject();
		tokenData.put("userid", profile.mId);
		tokenData.put("processor", gateway);
		tokenData.put("brand", brand);
		tokenData.put("company_id", company);
		data.put("country", profile.mCountry);
		data.put("cardnumber", cardNumber);
		data.put("expirationdate", expiryDate);
		data.put("cvv", securityCode);
		data.put("cardholder", cardholder);
		tokenData.put("token", data);
		return tokenData;
	}
	
	/**
	 * Unlike buildFromForm, company_id is a String here, and the nested object holds the gateway
	 * token and no cvv or cardholder.
	 */
	public static JSONObject buildFromPayuLatam(BaseClient profile, String company, String token, String cardNumber, String expiryDate, String brand,
			int gateway) throws JSONException {
		JSONObject tokenData = new JSONObject();
		JSONObject token_details = new JSONObject();
		tokenData.put("userid", profile.mId);
		tokenData.put("processor", gateway);
		tokenData.put("brand", brand);
		tokenData.put("company_id", company);
		token_details.put("cardnumber", cardNumber);
		token_details.put("expirationdate", expiryDate);
		token_details.put("token", token);
		tokenData.put("token", token_details);
		return tokenData;
	}
}
