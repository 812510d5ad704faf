package com.cyridor.util;

/**
 * A wish for periodic updates: while subscribed, the publisher refreshes at least every
 * mInterval milliseconds.
 */
public class UpdateSubscriber {

	public final int mInterval;

	public UpdateSubscriber(int interval) {
		mInterval = interval;
	}
}
