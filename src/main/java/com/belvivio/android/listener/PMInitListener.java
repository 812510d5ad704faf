package com.belvivio.android.listener;

/**
 * Told on the main thread once PMManager.init has finished.
 */
public interface PMInitListener {

    void ready();
}
