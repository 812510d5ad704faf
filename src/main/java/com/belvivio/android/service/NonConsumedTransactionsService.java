/*
 * Background task that lists the transactions not yet consumed and reports the result through one
 * of three runnables. execute issues an authenticated GET with no parameters and stores the parsed
 * Transaction collection on a package-visible field. buildCallback inspects the inherited error
 * first and then that field to pick the failure, internal-error or success task, and each task
 * reads the service when it runs.
 */
package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.listener.PMListNotConsTransListener;
import com.belvivio.android.net.HttpClient;

import java.util.Collection;

final class NonConsumedTransactionsService extends AbstractServiceTask {

    /**
     * Stays null until execute parses a response; package-visible so ListNotConsSuccessTask can
     * read it.
     */
    Collection<Transaction> transactions;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Runnable createTask(final Object listener) {
        return buildCallback((PMListNotConsTransListener) listener);
    }

    /**
     * This is the public Constructor for the NonConsumedTransactionsService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     */
    public NonConsumedTransactionsService(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void execute() throws PMError {

        final HttpClient httpClient = new HttpClient();
        // The path is assembled from two string parts, and the credentials are read from the
        // static PMService fields at call time.
        this.transactions = httpClient.requestList(
                "https://mobile.belvivio.com/transactions/"
                        + "non-consumed", PMService.authKey,
                PMService.authToken, null, HttpClient.Method.GET,
                Transaction.class, true, true);
    }

    /**
     * Return task for success or failure.
     * 
     * @param listener
     *            Listener for callback.
     * @return Callback Runnable
     */
    private Runnable buildCallback(final PMListNotConsTransListener listener) {
        // Example: with no error and an empty list, the success task is chosen, because only a
        // null collection counts as an internal failure.
        return error == null ? (transactions == null ? new ListNotConsInternalErrorTask(
                this, listener) : new ListNotConsSuccessTask(this, listener))
                : new ListNotConsFailedTask(this, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isBackground() {
        return true;
    }

}
