package com.cyridor.app.payment.gateway;

import org.json.JSONObject;

/**
 * Result of PaymentGateway.registerCard: the token data to register with the server, or the
 * failure.
 */
public interface CardTokenizerCallback {

	public void onSuccess(JSONObject tokenData);

	public void onFailure(Exception e);
}
