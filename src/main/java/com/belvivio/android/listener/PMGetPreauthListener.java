/*
 * Callbacks for fetching a single preauthorization: success hands over the parsed object, failure
 * the PMError.
 */
package com.belvivio.android.listener;

import com.belvivio.android.api.Preauthorization;
import com.belvivio.android.service.PMError;

/**
 * Result of fetching one preauthorization.
 */
public interface PMGetPreauthListener {

    void onGetPreauth(Preauthorization preauthorization);

    void onGetPreauthFailed(PMError error);
}
