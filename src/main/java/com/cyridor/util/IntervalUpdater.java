package com.cyridor.util;

import android.os.Handler;

/**
 * Runs its TicketRunner every interval milliseconds on the given Handler's thread, between start
 * and stop. Each run gets the next ticket number.
 */
public class IntervalUpdater {

	public interface TicketRunner {
		void run(Integer ticket);
	}

	private final Handler mHandler;
	private final int mInterval;
	private final TicketRunner mRunner;
	private int mTicket = 0;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mTicket++;
			mRunner.run(mTicket);
			mHandler.postDelayed(this, mInterval);
		}
	};

	public IntervalUpdater(Handler handler, int interval, TicketRunner runner) {
		mHandler = handler;
		mInterval = interval;
		mRunner = runner;
	}

	/**
	 * Restarts the cycle: the first run comes at once when immediately is set, otherwise after one
	 * interval.
	 */
	public void start(boolean immediately) {
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, immediately ? 0 : mInterval);
	}

	public void stop() {
		mHandler.removeCallbacks(mTick);
	}
}
