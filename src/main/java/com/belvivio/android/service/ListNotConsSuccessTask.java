/*
 * Runnable that delivers the transaction collection fetched by NonConsumedTransactionsService to
 * the listener's success callback.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMListNotConsTransListener;

final class ListNotConsSuccessTask implements Runnable {

    private NonConsumedTransactionsService service;

    private PMListNotConsTransListener listener;

    /**
     * Create a new transaction task.
     * 
     * @param service
     *            Service instance.
     * @param listener
     *            Callback.
     */
    ListNotConsSuccessTask(final NonConsumedTransactionsService service,
            final PMListNotConsTransListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // Passes the service's own collection reference, read at run time; the service picks this
        // task only after seeing that reference is non-null.
        this.listener.onListNotConsTransactions(this.service.transactions);
    }

}
