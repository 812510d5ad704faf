/*
 * Runnable that reports a fixed INTERNAL PMError to the listener's onPreauthFailed;
 * PreauthorizationTask chooses it when no error was recorded but no transaction came back.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMPreauthListener;

/**
 * Wrapper runnable for delivering internal error.
 * 
 */
final class InternalErrorRunnable implements Runnable {
	private PreauthorizationTask owner;
	private PMPreauthListener listener;
	
	InternalErrorRunnable(PreauthorizationTask owner, PMPreauthListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.onPreauthFailed(new PMError(PMError.Type.INTERNAL, "Internal error #13"));
	}
}
