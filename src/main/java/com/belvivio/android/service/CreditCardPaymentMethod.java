/*
 * Immutable card data built by PMFactory.genCardPayment; the fields are package-private, so they
 * are visible only within the service package, and the constructor neither checks nor formats
 * anything.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

/**
 * Credit card; holder may be empty.
 */
public final class CreditCardPaymentMethod implements PMPaymentMethod {

    final String holder;

    final String number;

    final String expiryMonth;

    final String expiryYear;

    final String verification;

    public CreditCardPaymentMethod(final String holder, final String number,
            final String expiryMonth, final String expiryYear, final String verification) {
        this.holder = holder;
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.verification = verification;
    }
}
