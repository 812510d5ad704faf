/*
 * Runnable that forwards the error stored on a TokenService to the listener's token-failure
 * callback.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

final class TokenErrorTask implements Runnable {

    private TokenService service;

    private PMGenerateTokenListener listener;

    TokenErrorTask(final TokenService service,
            final PMGenerateTokenListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The error is read at run time, so the listener gets the service's current error.
        this.listener.onGenerateTokenFailed(this.service.error);
    }

}
