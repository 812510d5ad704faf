/*
 * Runnable that passes the transaction created by TransactionService to the listener's success
 * callback. The service selects it only when there is no error and the transaction is non-null.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMTransListener;

final class TransactionSuccessTask implements Runnable {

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
    TransactionSuccessTask(final TransactionService service,
            final PMTransListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The transaction reference is read from the service field at run time.
        this.listener.onTransaction(this.service.transaction);
    }

}
