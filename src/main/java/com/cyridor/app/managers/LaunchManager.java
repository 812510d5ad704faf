package com.cyridor.app.managers;

import android.content.Intent;
import android.os.Bundle;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CyriDorBase;

/**
 * Builds the intents that open the app's screens from elsewhere.
 */
public class LaunchManager {

	private final CyriDorAppBase mApp;

	public LaunchManager(CyriDorAppBase app) {
		mApp = app;
	}

	/**
	 * Opens the main screen on the tracker of the job MyJobsTracker holds as current, with the
	 * same extras as a job-update notification ("jobid", "push").
	 */
	public Intent getJobSummaryActivityIntent() {
		MyJobsTracker tracker = mApp.getMyJobsTracker();
		Intent intent = new Intent(mApp, CyriDorBase.class);
		Bundle bundle = new Bundle();
		bundle.putLong("jobid", tracker.getStampedJobs().get(tracker.mCurrJobIndex).mJob.mId);
		bundle.putBoolean("push", true);
		intent.putExtras(bundle);
		return intent;
	}
}
