/*
 * Shows a processing message with a spinning icon while a card payment for the intent's job is in
 * progress. onResume subscribes to the payment manager and requests a state load through
 * mCardStateUpdater, and onPause unsubscribes and drops any posted updater. Event 12 for this job
 * re-reads the cached state and passes it to setState, which spins the icon once per update while
 * the status is below 8.
 */
package com.cyridor.app.cardpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.components.fontawesome.TextAwesome;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayState;

public class CardPayProcessingFragment extends Fragment implements PaymentManagerListener {
	/**
	 * This key string equals CardPayActivity.EXTRA_JOB_ID, so both classes read the same extra.
	 */
	public static final String EXTRA_JOB_ID = "job_id";

	private CyriDorAppBase mApp;
	private long mJobId = 0;
	Handler mHandler = new Handler();
	private TextView mStatus;
	private TextAwesome mIcon;

	/**
	 * Builds an activity intent that carries only the job id. Unlike CardPayActivity.newIntent, it
	 * adds no user id and no task flag.
	 */
	public static Intent newIntent(Context c, long job_id) {
		Intent i=new Intent(c, CardPayActivity.class);
		i.putExtra(EXTRA_JOB_ID, job_id);
		return i;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_track_card_payment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mApp = (CyriDorAppBase) getActivity().getApplicationContext();

		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			mJobId = extras.getLong(EXTRA_JOB_ID);
		}

		// Views come from this fragment's own root, which exists here because onCreateView has
		// returned.
		mStatus = (TextView) getView().findViewById(R.id.card_payment_status);
		mIcon = (TextAwesome) getView().findViewById(R.id.card_payment_icon);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		mApp.getPaymentManager().subscribe(this);
		// Clears any posted copy of the updater, then runs it at once on the calling thread to
		// request a fresh state load.
		mHandler.removeCallbacks(mCardStateUpdater);
		mCardStateUpdater.run();
	}

	@Override
	public void onPause() {
		mApp.getPaymentManager().unsubscribe(this);
		mHandler.removeCallbacks(mCardStateUpdater);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mCardStateUpdater);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPaymentManagerEvent(int event, Object data) {
		switch (event) {
			case 12:
				// The Long is unboxed and compared by value with mJobId.
				if (data instanceof Long && ((Long)data) == mJobId) {
					CardPayState state = mApp.getPaymentManager().getState(mJobId);
					if (state != null) {
						setState(state);
					}
				}
				break;
		}
	}

	private void setState(CardPayState state) {
		// At status 8 or above, every branch only removes pending updater callbacks and leaves the
		// text as it is; the activity's own refresh switches screens on the same event.
		if (state.status >= 8) {
			// payment finished
			switch (state.status) {
				case 8:
					mHandler.removeCallbacks(mCardStateUpdater);
					break;

				default:
					mHandler.removeCallbacks(mCardStateUpdater);
					break;
			}
			mHandler.removeCallbacks(mCardStateUpdater);
		} else {
			// processing, show animated icon
			RotateAnimation ranim = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,  0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
			// Each update plays one 500 ms full turn around the icon's centre; the animation does
			// not repeat by itself.
			ranim.setDuration(500);
			mIcon.startAnimation(ranim);
			mStatus.setText(getResources().getString(R.string.payment_previous_payments_processing));
		}
	}


	private Runnable mCardStateUpdater = new Runnable() {
		@Override
		public void run() {
			updateStatus();
		}
	};

	final void updateStatus() {
		mApp.getPaymentManager().loadState(mJobId);
	}
}
