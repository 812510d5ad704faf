package com.belvivio.android.listener;

import com.belvivio.android.service.PMError;

/**
 * Result of PMManager.generateToken, told on the main thread.
 */
public interface PMGenerateTokenListener {

    void onGenerateToken(String token);

    void onGenerateTokenFailed(PMError error);
}
