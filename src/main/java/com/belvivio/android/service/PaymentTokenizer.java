package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;

/**
 * Builds token services and tokenizes a payment method inside a running task.
 */
final class PaymentTokenizer {

    private PaymentTokenizer() {

    }

    /**
     * A TokenService for the given mode and channel id.
     */
    static TokenService newTokenService(final Context context,
            final PMPaymentMethod paymentMethod, final PMPaymentParams paymentParams,
            final PMService.ServiceMode mode, final String channelId) {
        return new TokenService(context, paymentMethod, paymentParams) {
            @Override
            String getChannelId() {
                return channelId;
            }

            @Override
            PMService.ServiceMode getServiceMode() {
                return mode;
            }

            @Override
            protected boolean isBackground() {
                return true;
            }
        };
    }

    /**
     * Requests a token on the calling thread, with the mode and channel id given to
     * PMManager.init.
     * 
     * @return the token, never empty
     */
    static String generateToken(final Context context, final PMPaymentMethod paymentMethod,
            final PMPaymentParams paymentParams) throws PMError {
        final TokenService service = newTokenService(context, paymentMethod, paymentParams,
                PMService.mode, PMService.channelId);
        service.execute();
        return service.getToken();
    }
}
