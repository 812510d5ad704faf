package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

/**
 * ELV bank account: holder, account number, bank code and country, in that order.
 */
public final class PaymentMethodImpl implements PMPaymentMethod {

    final String firstValue;

    final String secondValue;

    final String thirdValue;

    final String fourthValue;

    public PaymentMethodImpl(final String firstValue, final String secondValue,
            final String thirdValue, final String fourthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }
}
