package com.belvivio.android.factory;

/**
 * A payment method the SDK can tokenize (card, direct debit or ELV account).
 */
public interface PMPaymentMethod {
}
