/*
 * Shows the failed-payment screen for the job named in the activity's intent, with a reason line
 * chosen from the cached payment status. onActivityCreated reads the job id, binds the views and
 * the dismiss button, then calls refresh to fill the text. onResume calls refresh again.
 */
package com.cyridor.app.cardpay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayState;

public class CardPayFailedFragment extends Fragment {
	long jobId = 0;
	private CyriDorAppBase mApp;
	private TextView mFailedInfo;
	private Button mDismiss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApp = (CyriDorAppBase) getActivity().getApplication();

		return inflater.inflate(R.layout.fragment_payment_failed, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up through the activity's hierarchy, which by now holds this fragment's
		// inflated layout. Any exception during setup is logged with the job id, and the info text
		// falls back to the plain failure message if that view was found.
		if (getActivity() != null) {
			try {
				Bundle extras = getActivity().getIntent().getExtras();
				if (extras != null) {
					jobId = extras.getLong(CardPayActivity.EXTRA_JOB_ID);
				}

				mFailedInfo = (TextView) getActivity().findViewById(R.id.paymentFailedInfoTextView);
				mDismiss = (Button) getActivity().findViewById(R.id.dismissButton);

				// Dismiss finishes the whole activity, not just this fragment.
				mDismiss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getActivity().finish();
					}
				});

				refresh();

			} catch (Exception e) {
				Log.e("CardPayFailedFragment", "Could not set up the failure screen for job " + jobId, e);
				if (mFailedInfo != null) {
					mFailedInfo.setText(getResources().getString(R.string.payment_failed));
				}
			}
		}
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		// Reads the state already cached by the payment manager. The activity shows this fragment
		// only after getState returned non-null for the same job extra.
		CardPayState cardPayState = mApp.getPaymentManager().getState(jobId);

		// Statuses 21, 22 and 102 add a newline and a reason line after the generic message. Any
		// other status shows only the generic message.
		switch (cardPayState.status) {
		case 21:
			mFailedInfo.setText(	getResources().getString(R.string.payment_failed) + "\n" + getResources().getString(R.string.payment_failed_reason) + " "
									+ getResources().getString(R.string.payment_failed_client_cancel));
			break;
		case 22:
			mFailedInfo.setText(	getResources().getString(R.string.payment_failed) + "\n" + getResources().getString(R.string.payment_failed_reason) + " "
									+ getResources().getString(R.string.payment_failed_driver_cancel));
			break;
		case 102:
			mFailedInfo.setText(	getResources().getString(R.string.payment_failed) + "\n" + getResources().getString(R.string.payment_failed_reason) + " "
									+ getResources().getString(R.string.payment_failed_internal_error));
			break;
		default:
			mFailedInfo.setText(getResources().getString(R.string.payment_failed));
			break;
		}
	}
}
