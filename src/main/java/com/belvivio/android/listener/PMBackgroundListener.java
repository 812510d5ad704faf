package com.belvivio.android.listener;

/**
 * Listener held by BackgroundServiceBase.
 */
public interface PMBackgroundListener {
}
