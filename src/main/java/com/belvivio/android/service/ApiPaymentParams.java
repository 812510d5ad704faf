/*
 * Immutable holder of a payment's amount in cents, currency and description; toMap turns it into
 * string request fields.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Amount (in cents), currency and description of a payment.
 */
public final class ApiPaymentParams implements PMPaymentParams {

    private final String currency;

    private final int amount;

    private final String description;

    public ApiPaymentParams(final String currency, final int amount, final String description) {
        this.currency = currency;
        this.amount = amount;
        this.description = description;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    /**
     * @return the request fields; a null description is left out
     */
    Map<String, String> toMap() {
        final Map<String, String> map = new HashMap<String, String>();
        // The amount is sent as a plain integer string in cents, so 1050 gives "1050", whereas
        // BridgeFactory.formatAmount would give "10.50".
        map.put("amount", Integer.toString(amount));
        map.put("currency", currency);
        // A null description is left out rather than sent; a null currency is still put into the
        // map.
        if (description != null) {
            map.put("description", description);
        }
        return map;
    }
}
