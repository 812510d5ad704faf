/*
 * Immutable holder, IBAN and BIC of a direct debit account; the fields are package-private, and
 * the constructor stores values unchecked, nulls included.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

/**
 * SEPA direct debit account.
 */
public final class DirectDebitPaymentMethod implements PMPaymentMethod {

    final String holder;

    final String iban;

    final String bic;

    public DirectDebitPaymentMethod(final String holder, final String iban, final String bic) {
        this.holder = holder;
        this.iban = iban;
        this.bic = bic;
    }
}
