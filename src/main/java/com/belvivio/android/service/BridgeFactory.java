package com.belvivio.android.service;

import java.util.Locale;

/**
 * Helpers for the token bridge.
 */
final class BridgeFactory {

    /**
     * Kind of payment method sent to the bridge.
     */
    enum BridgeType {
        ELV, CreditCard, DirectDebit
    }

    private BridgeFactory() {

    }

    /**
     * Amount in cents as the bridge shows it, e.g. 100 gives "1.00".
     */
    static String formatAmount(final int amount) {
        return String.format(Locale.US, "%d.%02d", amount / 100, amount % 100);
    }
}
