/*
 * Maps numeric gateway error codes to the app's string resources. Call contains before get,
 * because get unboxes the map's result, and an unmapped code would give null.
 */
package com.cyridor.app.payment.gateway.belvivio;

import com.cyridor.app.sharedresources.R;

import java.util.HashMap;

public class ErrorMapper {

	HashMap<Integer, Integer> mErrorStrings = new HashMap<Integer, Integer>();

	public ErrorMapper() {
		mErrorStrings.put(0x300000, R.string.card_blacklisted);
		mErrorStrings.put(0x400000, R.string.gateway_deny);
		mErrorStrings.put(0x500000, R.string.ip_blacklisted);
		mErrorStrings.put(0x100000, R.string.gateway_error);
		mErrorStrings.put(0x600000, R.string.bank_deny);
	}

	public boolean contains(int code) {
		return mErrorStrings.containsKey(code);
	}

	public int get(int code) {
		return mErrorStrings.get(code);
	}

}
