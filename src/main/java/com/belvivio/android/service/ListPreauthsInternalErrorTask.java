/*
 * Runs on the main thread as a posted callback and reports a failed preauthorization listing to
 * the listener as an INTERNAL error.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMListPreauthsListener;

final class ListPreauthsInternalErrorTask implements Runnable {

    private PMListPreauthsListener listener;

    ListPreauthsInternalErrorTask(final ListPreauthsService service,
            final PMListPreauthsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The PMError is built with type and message only, so getBridgeError gives null and
        // getHttpCode gives 0.
        this.listener.onListPreauthsFailed(
                new PMError(PMError.Type.INTERNAL, "Internal error: no preauthorizations"));
    }

}
