package com.belvivio.android.listener;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.service.PMError;

import java.util.Collection;

/**
 * Result of listing the transactions not yet consumed.
 */
public interface PMListNotConsTransListener {

    void onListNotConsTransactions(Collection<Transaction> transactions);

    void onListNotConsTransactionsFailed(PMError error);
}
