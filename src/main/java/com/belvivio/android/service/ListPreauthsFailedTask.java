/*
 * Runnable tying one ListPreauthsService to one PMListPreauthsListener for a single failure
 * report.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMListPreauthsListener;

/**
 * Forwards the error recorded on the service to the listener.
 */
final class ListPreauthsFailedTask implements Runnable {

    private ListPreauthsService service;

    private PMListPreauthsListener listener;

    ListPreauthsFailedTask(final ListPreauthsService service,
            final PMListPreauthsListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The error is read when the task runs, not when it is built, so it reflects the service's
        // state at delivery.
        this.listener.onListPreauthsFailed(this.service.error);
    }

}
