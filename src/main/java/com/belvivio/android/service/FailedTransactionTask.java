/*
 * Runnable that tells a transaction listener the call failed, passing a fixed INTERNAL PMError.
 * TransactionService picks it when no error was recorded yet no transaction came back.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMTransListener;

final class FailedTransactionTask implements Runnable {

    private TransactionService service;

    private PMTransListener listener;

    /**
     * Create a new transaction task.
     * 
     * @param service
     *            Service instance.
     * @param listener
     *            Callback.
     */
    FailedTransactionTask(final TransactionService service,
            final PMTransListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Each run creates a fresh error object of type INTERNAL.
        this.listener.onTransactionFailed(
                new PMError(PMError.Type.INTERNAL, "Internal error #14"));
    }

}
