/*
 * Runnable that reports a fixed INTERNAL PMError to the non-consumed-transactions listener. The
 * service chooses it when there is no error but its transaction collection is null.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMListNotConsTransListener;

final class ListNotConsInternalErrorTask implements Runnable {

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
    ListNotConsInternalErrorTask(final NonConsumedTransactionsService service,
            final PMListNotConsTransListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // A fresh error object is created on every run, independent of the service's own fields.
        this.listener
                .onListNotConsTransactionsFailed(new PMError(PMError.Type.INTERNAL,
                        "Internal error #8"));
    }

}
