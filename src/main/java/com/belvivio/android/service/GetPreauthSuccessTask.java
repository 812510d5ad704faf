/*
 * Runnable that hands the preauthorization stored on GetPreauthService to the listener's success
 * callback.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMGetPreauthListener;

final class GetPreauthSuccessTask implements Runnable {

    private GetPreauthService service;

    private PMGetPreauthListener listener;

    GetPreauthSuccessTask(final GetPreauthService service,
            final PMGetPreauthListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The field is read at run time, so the listener gets whatever execute stored.
        this.listener.onGetPreauth(this.service.preauthorization);
    }

}
