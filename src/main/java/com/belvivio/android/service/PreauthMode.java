package com.belvivio.android.service;

/**
 * The mode of preauthorization
 */
enum PreauthMode {
    /**
     * WithMethod tokenizes a payment method during execute; WithToken sends a token supplied
     * directly.
     */
    WithMethod, WithToken
}
