/*
 * Callbacks for listing preauthorizations; ListPreauthsSuccessTask calls the first,
 * ListPreauthsFailedTask and ListPreauthsInternalErrorTask call the second.
 */
package com.belvivio.android.listener;

import com.belvivio.android.api.Preauthorization;
import com.belvivio.android.service.PMError;

import java.util.Collection;

/**
 * Result of listing the preauthorizations.
 */
public interface PMListPreauthsListener {

    void onListPreauths(Collection<Preauthorization> preauthorizations);

    void onListPreauthsFailed(PMError error);
}
