/*
 * Runnable that passes the error held by a NonConsumedTransactionsService to the listener's
 * failure callback. The service selects it when its error field is set.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMListNotConsTransListener;

final class ListNotConsFailedTask implements Runnable {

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
    ListNotConsFailedTask(final NonConsumedTransactionsService service,
            final PMListNotConsTransListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The error is read when run executes rather than copied at construction, so the listener
        // sees the service's value at that moment.
        this.listener.onListNotConsTransactionsFailed(
                this.service.error);
    }

}
