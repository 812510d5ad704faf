package com.belvivio.android.service;

/**
 * Settings of the payment SDK, set by PMManager.init.
 */
public final class PMService {

    /**
     * Token bridge in test (connector test) or live mode.
     */
    public enum ServiceMode {
        TEST, LIVE
    }

    /**
     * Mode and channel id used when a task tokenizes a payment method itself.
     */
    static ServiceMode mode;

    static String channelId;

    /**
     * Credentials of the mobile API (mobile.belvivio.com).
     */
    static String authKey;

    static String authToken;

    private PMService() {

    }
}
