/*
 * Runnable that forwards the error recorded on a TransactionService to the transaction listener's
 * failure callback. The service picks it whenever its error field is set.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMTransListener;

final class TransactionErrorTask implements Runnable {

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
    TransactionErrorTask(final TransactionService service,
            final PMTransListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The error is read when run executes, not captured at construction.
        this.listener.onTransactionFailed(this.service.error);

    }

}
