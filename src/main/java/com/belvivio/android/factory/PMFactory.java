package com.belvivio.android.factory;

import com.belvivio.android.service.ApiPaymentParams;
import com.belvivio.android.service.CreditCardPaymentMethod;

/**
 * Builds the SDK's payment methods and payment params.
 */
public final class PMFactory {

    private PMFactory() {

    }

    /**
     * @param expiryYear
     *            four digits, e.g. "2029"
     */
    public static PMPaymentMethod genCardPayment(final String holder, final String number,
            final String expiryMonth, final String expiryYear, final String verification) {
        return new CreditCardPaymentMethod(holder, number, expiryMonth, expiryYear, verification);
    }

    /**
     * @param amount
     *            in cents
     */
    public static PMPaymentParams genPaymentParams(final String currency, final int amount,
            final String description) {
        return new ApiPaymentParams(currency, amount, description);
    }
}
