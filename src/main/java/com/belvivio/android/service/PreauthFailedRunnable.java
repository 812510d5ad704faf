/*
 * Runnable that passes the owning PreauthorizationTask's error to the listener's onPreauthFailed.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMPreauthListener;

/**
 * Wrapper runnable for delivering failed result.
 * 
 */
final class PreauthFailedRunnable implements Runnable {
	private PreauthorizationTask owner;
	private PMPreauthListener listener;
	
	PreauthFailedRunnable(PreauthorizationTask owner, PMPreauthListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// owner.error is read when run executes, not when the runnable is built.
		listener.onPreauthFailed(owner.error);
	}	
}
