/*
 * Runnable that reports a token-generation failure to the listener with a fixed INTERNAL error.
 * TokenService picks it when no error was recorded but the token is null or empty.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

final class FailedTokenTask implements Runnable {

    private TokenService service;

    private PMGenerateTokenListener listener;

    /**
     * Create a new token task.
     * 
     * @param service
     *            Service instance.
     * @param listener
     *            Callback.
     */
    FailedTokenTask(final TokenService service,
            final PMGenerateTokenListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // A new PMError is built on each run, so the message does not depend on the service's
        // state.
        this.listener
                .onGenerateTokenFailed(new PMError(PMError.Type.INTERNAL,
                        "Internal error #5"));
    }

}
