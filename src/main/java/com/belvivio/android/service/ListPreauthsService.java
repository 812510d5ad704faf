/*
 * Background task that fetches the list of preauthorizations with an authenticated GET and routes
 * the outcome to one of three callback runnables. execute needs no input and stores the parsed
 * collection on a package-visible field. buildCallback then picks the failure task if the
 * inherited error is set, the internal-error task if the collection is null, and the success task
 * otherwise.
 */
package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.api.Preauthorization;
import com.belvivio.android.listener.PMListPreauthsListener;
import com.belvivio.android.net.HttpClient;

import java.util.Collection;

final class ListPreauthsService extends AbstractServiceTask {

    /**
     * Left null until execute completes a request; package-visible so the success task can read
     * it.
     */
    Collection<Preauthorization> preauthorizations;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Runnable createTask(final Object listener) {
        return buildCallback((PMListPreauthsListener) listener);
    }

    /**
     * This is the public Constructor for the ListPreauthsService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     */
    public ListPreauthsService(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void execute() throws PMError {

        final HttpClient httpClient = new HttpClient();
        // The request carries no parameters. PMService.authKey and authToken are static, so every
        // instance uses whatever credentials are set at the moment execute runs.
        this.preauthorizations = httpClient.requestList(
                "https://mobile.belvivio.com/preauthorizations",
                PMService.authKey, PMService.authToken,
                null, HttpClient.Method.GET, Preauthorization.class, true, true);

    }

    /**
     * Return task for success or failure.
     * 
     * @param listener
     *            Listener for callback.
     * @return Callback Runnable
     */
    private Runnable buildCallback(final PMListPreauthsListener listener) {
        // A non-null collection with no elements still counts as success; only null leads to the
        // internal-error task.
        return error == null ? (preauthorizations == null ? new ListPreauthsInternalErrorTask(
                this, listener)
                : new ListPreauthsSuccessTask(this, listener))
                : new ListPreauthsFailedTask(this, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isBackground() {
        return true;
    }
}
