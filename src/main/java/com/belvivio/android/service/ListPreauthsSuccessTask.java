package com.belvivio.android.service;

import com.belvivio.android.listener.PMListPreauthsListener;

/**
 * Passes the preauthorizations to the listener; selected only when no error was recorded and the
 * collection is non-null.
 */
final class ListPreauthsSuccessTask implements Runnable {

    private ListPreauthsService service;

    private PMListPreauthsListener listener;

    ListPreauthsSuccessTask(final ListPreauthsService service,
            final PMListPreauthsListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onListPreauths(this.service.preauthorizations);
    }

}
