package com.cyridor.geo;

import java.util.LinkedList;

/**
 * Runs a geocoder's tasks one after another: a task starts once the one before it has delivered
 * its result (next()). Used on the thread that makes the requests.
 */
class AsyncGeocoder$TaskQueue {
	private LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private boolean mRunning = false;

	AsyncGeocoder$TaskQueue(AsyncGeocoder geocoder) {
	}

	boolean add(Runnable task) {
		mTasks.add(task);
		if (!mRunning)
			next();
		return true;
	}

	/** Starts the next task, if any. */
	void next() {
		Runnable task = mTasks.poll();
		mRunning = task != null;
		if (task != null)
			task.run();
	}
}
