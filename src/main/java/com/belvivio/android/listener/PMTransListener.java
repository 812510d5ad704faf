/*
 * Callbacks for a transaction request: the resulting Transaction on success, the PMError on
 * failure.
 */
package com.belvivio.android.listener;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.service.PMError;

/**
 * Result of a transaction request.
 */
public interface PMTransListener {

    void onTransaction(Transaction transaction);

    void onTransactionFailed(PMError error);
}
