/*
 * Runnable that hands the owning PreauthorizationTask's transaction to the listener's onPreauth.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMPreauthListener;

/**
 * Wrapper runnable for delivering successful preauthorization result.
 * 
 */
final class PreauthSuccessRunnable implements Runnable {
	private PreauthorizationTask owner;
	private PMPreauthListener listener;
	
	PreauthSuccessRunnable(PreauthorizationTask owner, PMPreauthListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// The transaction is read from the owner at run time; createTask builds this runnable only
		// when it is non-null.
		listener.onPreauth(owner.transaction);
	}
}
