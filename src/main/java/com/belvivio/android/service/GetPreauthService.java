/*
 * Background task that fetches one preauthorization by id over HTTP and then picks the callback
 * runnable for the outcome. execute validates the id, issues an authenticated GET using the static
 * credentials on PMService, and stores the parsed result on a package-visible field. buildCallback
 * then reads that field and the inherited error to choose the success, failure or internal-error
 * task. Each of those tasks reads the service again when it runs.
 */
package com.belvivio.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.belvivio.android.api.Preauthorization;
import com.belvivio.android.listener.PMGetPreauthListener;
import com.belvivio.android.net.HttpClient;

final class GetPreauthService extends AbstractServiceTask {

    /**
     * Package-visible so GetPreauthSuccessTask can read it; it stays null until execute stores a
     * result.
     */
    Preauthorization preauthorization;

    /**
     * Id of preauth to get.
     */
    private String preauthorizationId;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Runnable createTask(final Object listener) {
        return buildCallback((PMGetPreauthListener) listener);
    }

    /**
     * This is the public Constructor for the GetPreauthService.
     * 
     * @param context
     *            Application context, for Executor initialisation.
     * @param preauthorizationId
     *            preauthorizationId
     */
    public GetPreauthService(final Context context, final String preauthorizationId) {
        super(context);
        this.preauthorizationId = preauthorizationId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void execute() throws PMError {

        // A null or empty id fails at once with WRONG_PARAMS, before any request is made, because
        // TextUtils.isEmpty treats both cases the same.
        if (TextUtils.isEmpty(this.preauthorizationId)) {
            throw new PMError(PMError.Type.WRONG_PARAMS,
                    "Invalid preauthorizationId");
        }

        final HttpClient httpClient = new HttpClient();
        this.preauthorization = httpClient.requestObject(
                "https://mobile.belvivio.com/preauthorizations/"
                        + this.preauthorizationId, PMService.authKey, PMService.authToken,
                null, HttpClient.Method.GET, Preauthorization.class, true, true);
    }

    /**
     * Return task for success or failure.
     * 
     * @param listener
     *            Listener for callback.
     * @return Callback Runnable
     */
    private Runnable buildCallback(final PMGetPreauthListener listener) {
        // A set error always wins; with no error, a null result becomes the internal-error task,
        // and only a non-null result reaches the success task.
        return error == null ? (preauthorization == null ? new GetPreauthInternalErrorTask(
                this, listener) : new GetPreauthSuccessTask(this, listener))
                : new GetPreauthFailedTask(this, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isBackground() {
        return true;
    }

}
