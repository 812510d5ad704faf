/*
 * Callbacks for a preauthorization request; success hands over a Transaction, not a
 * Preauthorization object.
 */
package com.belvivio.android.listener;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.service.PMError;

/**
 * Result of a preauthorization request.
 */
public interface PMPreauthListener {

    void onPreauth(Transaction transaction);

    void onPreauthFailed(PMError error);
}
