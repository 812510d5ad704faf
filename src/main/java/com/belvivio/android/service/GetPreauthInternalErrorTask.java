/*
 * Runnable that reports a fixed INTERNAL PMError to a preauthorization listener. It is used when
 * GetPreauthService finished without an error but holds no preauthorization.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGetPreauthListener;

final class GetPreauthInternalErrorTask implements Runnable {

    private GetPreauthService service;

    private PMGetPreauthListener listener;

    GetPreauthInternalErrorTask(final GetPreauthService service,
            final PMGetPreauthListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        this.listener.onGetPreauthFailed(
                new PMError(PMError.Type.INTERNAL, "Internal error #10"));
    }

}
