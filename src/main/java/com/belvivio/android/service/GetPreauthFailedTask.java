/*
 * Runnable that forwards the error stored on a GetPreauthService to the listener's failure
 * callback. The service selects it whenever its error is set.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGetPreauthListener;

final class GetPreauthFailedTask implements Runnable {

    private GetPreauthService service;

    private PMGetPreauthListener listener;

    GetPreauthFailedTask(final GetPreauthService service,
            final PMGetPreauthListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The error is read when the task runs, not when it is constructed.
        this.listener.onGetPreauthFailed(this.service.error);
    }

}
