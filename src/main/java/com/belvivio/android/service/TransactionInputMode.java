package com.belvivio.android.service;

/**
 * Set once by whichever TransactionService constructor was used.
 */
enum TransactionInputMode {

    /**
     * Token is generated from a payment method.
     */
    WithMethod,

    /**
     * Token is given.
     */
    WithToken
}
