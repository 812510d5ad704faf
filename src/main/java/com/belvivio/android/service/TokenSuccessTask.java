/*
 * Runnable that delivers the token held by a TokenService to the listener's success callback.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

final class TokenSuccessTask implements Runnable {

    private TokenService service;

    private PMGenerateTokenListener listener;

    TokenSuccessTask(final TokenService service,
            final PMGenerateTokenListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // TokenService picks this task only when the token is non-empty, and the token is read at
        // run time.
        this.listener.onGenerateToken(this.service.token);
    }

}
