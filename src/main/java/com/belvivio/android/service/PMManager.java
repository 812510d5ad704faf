package com.belvivio.android.service;

import android.content.Context;
import android.os.Handler;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.listener.PMInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the payment SDK. Its state lasts for the whole process.
 */
public final class PMManager {

    private static boolean sInit = false;

    private static final List<PMInitListener> sInitListeners = new ArrayList<PMInitListener>();

    private static final List<PMGenerateTokenListener> sTokenListeners =
            new ArrayList<PMGenerateTokenListener>();

    private PMManager() {

    }

    /**
     * Stores the settings. The init listeners are told on the main thread afterwards, so a
     * listener added right after this call is told too.
     */
    public static void init(final Context context, final PMService.ServiceMode mode,
            final String channelId, final String authKey, final String authToken) {
        PMService.mode = mode;
        PMService.channelId = channelId;
        PMService.authKey = authKey;
        PMService.authToken = authToken;
        sInit = true;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (final PMInitListener listener : new ArrayList<PMInitListener>(sInitListeners)) {
                    listener.ready();
                }
            }
        });
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void addListener(final PMInitListener listener) {
        sInitListeners.add(listener);
    }

    public static void addListener(final PMGenerateTokenListener listener) {
        sTokenListeners.add(listener);
    }

    /**
     * Requests a token for the payment method in the background; every token listener gets the
     * result on the main thread.
     */
    public static void generateToken(final Context context, final PMPaymentMethod paymentMethod,
            final PMPaymentParams paymentParams, final PMService.ServiceMode mode,
            final String channelId) {
        PaymentTokenizer.newTokenService(context, paymentMethod, paymentParams, mode, channelId)
                .start(new ArrayList<PMGenerateTokenListener>(sTokenListeners));
    }
}
