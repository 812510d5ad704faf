package com.belvivio.android.factory;

/**
 * Amount and currency of a payment.
 */
public interface PMPaymentParams {

    /**
     * @return the amount in cents
     */
    int getAmount();

    String getCurrency();
}
