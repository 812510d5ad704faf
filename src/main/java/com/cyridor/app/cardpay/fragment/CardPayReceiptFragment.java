/*
 * Shows the receipt for the intent's job: trip, amounts, card and token, plus an optional
 * confirmation view. onActivityCreated binds the views, reads the job id and the
 * receipt-confirmation flag, requests the receipt if it is not cached, and fills the fields. The
 * fragment listens to the payment manager between onStart and onStop. Event 13 or onResume fills
 * the fields again from the cached receipt.
 */
package com.cyridor.app.cardpay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.cardpay.activity.CardPayActivity;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayReceipt;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

/**
 * Suppresses Lint's DefaultLocale warning for the card-brand toUpperCase call, which uses the
 * device's default locale.
 */
@SuppressLint("DefaultLocale")
public class CardPayReceiptFragment extends Fragment implements PaymentManagerListener {
	long jobId = 0;
	private CyriDorAppBase mApp;
	private PaymentManager mPaymentManager;

	private TextView mCompany;
	private TextView mSourceTime;
	private TextView mSource;
	private TextView mDestination;
	private TextView mReference;
	private TextView mAmount;
	private TextView mTip;
	private TextView mToken;
	private TextView mTotal;
	private TextView mTopInfo;
	
	private Button mDismiss;
	private View mReceiptConfirmationView;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mApp = (CyriDorAppBase) getActivity().getApplication();
		// The manager is cached so that onActivityCreated and refresh use it without going back
		// through the application.
		mPaymentManager = mApp.getPaymentManager();

		return inflater.inflate(R.layout.fragment_payment_receipt,null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() != null) {
			try {
				// Views are found through the activity, which contains this fragment's layout once
				// it is attached.
				mReceiptConfirmationView = getActivity().findViewById(R.id.receiptConfirmationView);
				mTopInfo = (TextView) getActivity().findViewById(R.id.topInfoTextView);
				mCompany = (TextView) getActivity().findViewById(R.id.companyTextView);
				mSourceTime = (TextView) getActivity().findViewById(R.id.sourceTimeTextView);
				mSource = (TextView) getActivity().findViewById(R.id.sourceTextView);
				mDestination = (TextView) getActivity().findViewById(R.id.destinationTextView);
				mReference = (TextView) getActivity().findViewById(R.id.referenceTextView);
				mAmount = (TextView) getActivity().findViewById(R.id.amountTextView);
				mTip = (TextView) getActivity().findViewById(R.id.tipTextView);
				mTotal = (TextView) getActivity().findViewById(R.id.totalAmountTextView);
				mToken = (TextView) getActivity().findViewById(R.id.paymentTokenTextView);
				mDismiss = (Button) getActivity().findViewById(R.id.dismissButton);

				mDismiss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getActivity().finish();
					}
				});

				Bundle extras = getActivity().getIntent().getExtras();
				if (extras != null) {
					jobId = extras.getLong(CardPayActivity.EXTRA_JOB_ID);
					// The confirmation view is made visible only when the extra is true. A missing
					// extra defaults to false and keeps the layout's visibility.
					if (extras.getBoolean(CardPayActivity.EXTRA_RECEIPT_CONFIRMATION, false) == true) {
						mReceiptConfirmationView.setVisibility(View.VISIBLE);
					}
				}
				
				// The receipt is requested only if it is not cached. refresh below shows nothing
				// until getReceipt returns non-null, and a later event 13 triggers another
				// refresh.
				if (mPaymentManager.getReceipt(jobId) == null) {
					mPaymentManager.loadReceipt(jobId);
				}

				refresh();

			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The subscription spans onStart to onStop, so receipt events are missed while the
		// fragment is stopped; onResume then refreshes from the cache.
		mApp.getPaymentManager().subscribe(this);
	}

	@Override
	public void onStop() {
		mApp.getPaymentManager().unsubscribe(this);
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
		CardPayReceipt r = mPaymentManager.getReceipt(jobId);
		// A null receipt leaves every field as the layout set it.
		if (r != null) {
			mCompany.setText(r.company_details.name);
			mSourceTime.setText(TimeFormatter.jobWhenStringDate(r.trip_details.pick_up_time) + " " + TimeFormatter.jobWhenStringTime(r.trip_details.pick_up_time));
			mSource.setText(r.trip_details.pick_up);
			mDestination.setText(r.trip_details.drop_off);
			mReference.setText(Long.toString(r.job_id));
			// Each amount is shown as the currency, a space, and the PriceFormatter output for
			// that raw amount field.
			mAmount.setText(r.charge_details.currency + " " + PriceFormatter.formatAmount(r.charge_details.base_amount));
			mTip.setText(r.charge_details.currency + " " + PriceFormatter.formatAmount(r.charge_details.extra_amount));
			mTotal.setText(r.charge_details.currency + " " + PriceFormatter.formatAmount(r.charge_details.total_amount));
			mToken.setText(r.token);
			// The summary line reuses mTotal's text, so it must be built after mTotal is set. A
			// brand of "visa" appears as "VISA", followed by the masked card in parentheses and
			// the total.
			mTopInfo.setText(getString(R.string.Your) + " "+r.charge_details.brand_card.toUpperCase()+" " +getString(R.string.card) +" ("+ r.charge_details.masked_card+ ") " + getString(R.string.has_been_charged_the_total_amount_of) + " " + mTotal.getText().toString());
		}
	}

	@Override
	public void onPaymentManagerEvent(int event, Object data) {
		switch (event) {
			// Event 13 refreshes whatever its data is, so a receipt event for any job causes a
			// re-read for this job.
			case 13:
				refresh();
				break;
	 	}
	}
	
	
}
