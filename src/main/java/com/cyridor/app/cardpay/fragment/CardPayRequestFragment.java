/*
 * Shows a card payment request for one job and lets the user add a tip, then accept or deny the
 * charge. The job id comes from the hosting activity's intent, and the request is read from the
 * app's PaymentManager. If the request is not cached yet, loading is requested and the fields are
 * filled when the manager later reports event 5. Tip buttons, the totals and the approval sentence
 * all derive from the shared request and tipPercentage fields. Accept and deny go through one
 * confirmation dialog held in mOpenDialog, and both paths end by finishing the activity.
 */
package com.cyridor.app.cardpay.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayRequest;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

public class CardPayRequestFragment extends Fragment implements
		PaymentManagerListener {

	/**
	 * Key for every PaymentManager call; stays 0 when the intent carries no extras or no "job_id"
	 * entry, since getLong defaults to 0.
	 */
	long jobId;
	private CardPayRequest request = null;
	int processor;
	
	PaymentManager mPaymentManager;

	private TextView mCompany;
	private TextView mAmount;
	private TextView mTotal;
	private TextView mSource;
	private TextView mSourceTime;
	private TextView mDestination;
	private TextView mReference;
	private TextView mBottomApproval;
	
	private Button mAccept;
	private Button mDeny;
	
	/**
	 * Whole percent, set only by changeTip to 0, 5, 10, 15 or 20; read by calculateExtra and
	 * setFields.
	 */
	private int tipPercentage;
	
	private CyriDorAppBase mApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        // mApp and mPaymentManager are set here because onActivityCreated and onStart use them and
        // run after onCreateView.
        mApp = (CyriDorAppBase) getActivity().getApplication();
		mPaymentManager = mApp.getPaymentManager();
        
		View v = inflater.inflate(R.layout.fragment_payment_request,
				null);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {

		// configure textviews
		super.onActivityCreated(arg0);

		if (getActivity() != null) {

			// check for existence of extras in the intent
			Bundle extras = getActivity().getIntent().getExtras();

			if (extras != null) {
				this.jobId = extras.getLong("job_id");
			}

			mCompany = ((TextView) getActivity().findViewById(
					R.id.companyTextView));
			
			mSource = ((TextView) getActivity().findViewById(
					R.id.sourceTextView));
			
			mSourceTime = ((TextView) getActivity().findViewById(
					R.id.sourceTimeTextView));

			mDestination = ((TextView) getActivity().findViewById(
					R.id.destinationTextView));

			mReference = ((TextView) getActivity().findViewById(
					R.id.referenceTextView));

			mAmount = ((TextView) getActivity().findViewById(
					R.id.amountTextView));

			mTotal = ((TextView) getActivity().findViewById(R.id.totalAmountTextView));
			
			mBottomApproval = ((TextView) getActivity().findViewById(R.id.approveCargedCardTextView));
					
			mAccept = ((Button) getActivity().findViewById(
					R.id.acceptButton));

			mDeny = ((Button) getActivity().findViewById(
					R.id.denyButton));
			
			// All five tip buttons must be found before the first changeTip call, which updates
			// every one of them.
			mTip0 = (Button) getActivity().findViewById(R.id.tip0Button);
			mTip5 = (Button) getActivity().findViewById(R.id.tip5Button);
			mTip10 = (Button) getActivity().findViewById(R.id.tip10Button);
			mTip15 = (Button) getActivity().findViewById(R.id.tip15Button);
			mTip20 = (Button) getActivity().findViewById(R.id.tip20Button);
			
			// Starts with the 0% tip selected; request is still null at this point, so the
			// setFields call inside changeTip changes nothing.
			changeTip( mTip0, 0);
			
			// look for a pickup request object
 			request = mPaymentManager.getRequest(jobId);

			processor = mPaymentManager.getProcessor(jobId);
			
			if (request != null) {
				setFields();
			} else {
				// try to obtain the pickup request from somewhere else
				mPaymentManager.loadRequest(jobId);
			}
			
			mTip0.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					changeTip(mTip0, 0);
				}
			});
			
			mTip5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					changeTip(mTip5, 5);
				}
			});
			
			mTip10.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					changeTip(mTip10, 10);
				}
			});
			
			mTip15.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					changeTip(mTip15, 15);
				}
			});
			
			mTip20.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					changeTip(mTip20, 20);
				}
			});
			
			
			
			mAccept.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

			    	// Accept and deny share mOpenDialog, so a click is ignored while either
			    	// confirmation is on screen.
			    	if (mOpenDialog == null || !mOpenDialog.isShowing()) {

			    		mOpenDialog = new AlertDialog.Builder(getActivity())
     		    .setTitle(R.string.payment_request_accept)
     		    .setMessage(R.string.payment_request_accept_confirmation)
     		    .setIcon(android.R.drawable.ic_dialog_info)
     		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

     		        public void onClick(DialogInterface dialog, int whichButton) {
     		        	// The no-argument overload sends null card name and phone number.
     		        	acceptTransaction();
     		        }

     		    })
     		    .setNegativeButton(android.R.string.no, null).show();

			    		mOpenDialog.show();
			    	}
				}
			});

			
			mDeny.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
			    	if (mOpenDialog == null || !mOpenDialog.isShowing()) {

			    		mOpenDialog = new AlertDialog.Builder(getActivity())
     		    .setTitle(R.string.payment_request_deny)
     		    .setMessage(R.string.payment_request_deny_confirmation)
     		    .setIcon(android.R.drawable.ic_dialog_alert)
     		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

     		        public void onClick(DialogInterface dialog, int whichButton) {
     		        	denyTransaction();
     		        	// The activity finishes right after the deny call is issued, without
     		        	// waiting for any reply from the manager.
     		        	getActivity().finish();
     		        }

     		    })
     		    .setNegativeButton(android.R.string.no, null).show();

			    		mOpenDialog.show();
			    	}
				}
			});
		}
	}

	/**
	 * The one confirmation dialog currently open, whether for accept or deny; onStop cancels it.
	 */
	AlertDialog mOpenDialog = null;

	Button mTip0;
	Button mTip5;
	Button mTip10;
	Button mTip15;
	Button mTip20;
	
	public void acceptTransaction() {
		acceptTransaction(null, null);
	}
	
	/**
	 * Does nothing until the request is known. Otherwise it shows an indeterminate progress dialog
	 * and sends the tip amount for the current selection. The progress dialog is dismissed and the
	 * activity finished only in onSuccess.
	 */
	public void acceptTransaction(final String card_name, final String phone_number) {

		if (request == null) {
			return;
		}

		final ProgressDialog progress = ProgressDialog
				.show(getActivity(), "",
						getResources().getString(R.string.Submitting_ppp),
						true);

		// Computed at submit time, so it reflects the tip button selected when the user confirms.
		final long extra = getExtraAmount();
		
		mPaymentManager.acceptTransaction(jobId, extra, card_name, phone_number, new PaymentManager.PaymentManagerResponse<Void>() {
			
			@Override
			public void onSuccess(Void value, Object extra_object) {
				progress.dismiss();
				getActivity().finish();
			}
		});
	}
	
	private long getExtraAmount() {
		return calculateExtra();
	}

	@Override
	public void onPaymentManagerEvent(int what, Object obj) {

		mApp.getSystemService(Context.NOTIFICATION_SERVICE);

		// Only event code 5 is acted on; it re-reads the request and processor, and refreshes the
		// fields if the request now exists.
		switch (what) {
		case 5:

			request = mApp.getPaymentManager().getRequest(jobId);
			processor = mApp.getPaymentManager().getProcessor(jobId);
			
			if (request != null) {
				setFields();
			}
			
			break;
		}
	}
	
	/**
	 * Records the percentage. Only the chosen button is marked selected with opaque black text;
	 * the other four get translucent black text. The displayed totals are then recomputed.
	 */
	public void changeTip(Button selected, int tip) {
		
		tipPercentage = tip;
		
		mTip0.setSelected(mTip0 == selected);
		mTip0.setTextColor(mTip0 == selected ? Color.parseColor("#ff000000") : Color.parseColor("#55000000"));
		mTip5.setSelected(mTip5 == selected);
		mTip5.setTextColor(mTip5 == selected ? Color.parseColor("#ff000000") : Color.parseColor("#55000000"));
		mTip10.setSelected(mTip10 == selected);
		mTip10.setTextColor(mTip10 == selected ? Color.parseColor("#ff000000") : Color.parseColor("#55000000"));
		mTip15.setSelected(mTip15 == selected);
		mTip15.setTextColor(mTip15 == selected ? Color.parseColor("#ff000000") : Color.parseColor("#55000000"));
		mTip20.setSelected(mTip20 == selected);
		mTip20.setTextColor(mTip20 == selected ? Color.parseColor("#ff000000") : Color.parseColor("#55000000"));
		
		setFields();
	}
	
	/**
	 * Requires a non-null request. The result is the tip on base_amount, truncated toward zero:
	 * base 1234 at 15% gives 185.1, returned as 185.
	 */
	public long calculateExtra() {
		return ((long) (request.charge_details.base_amount * (tipPercentage/ 100.0)));
	}

	private void setFields() {

		// Guard needed because changeTip runs before the request is loaded.
		if (request != null) {
			try {
				
				mCompany.setText(request.company_details.name);
				
				mSource.setText(request.trip_details.pick_up);
				
				mSourceTime.setText(TimeFormatter.jobWhenStringDate(request.trip_details.pick_up_time) + " " + 
						TimeFormatter.jobWhenStringTime(request.trip_details.pick_up_time));
				
				mDestination.setText(request.trip_details.drop_off);

				mReference.setText(Long.toString(request.job_id));

				mAmount.setText(request.charge_details.currency + " " + PriceFormatter.formatAmount(request.charge_details.base_amount));

				mTotal.setText(request.charge_details.currency + " " + PriceFormatter.formatAmount(request.charge_details.total_amount));
				
				// With a tip, the total is the base plus the tip: base 2000 at 10% gives 2000 +
				// 200 = 2200, then formatted with the currency. This replaces the total_amount
				// text set just above.
				if (tipPercentage != 0) {
					final long extra = request.charge_details.base_amount + calculateExtra();
					mTotal.setText(request.charge_details.currency + " " + PriceFormatter.formatAmount(extra));
				} else {
					// With a 0% tip, the total line copies the base amount text exactly.
					mTotal.setText(mAmount.getText().toString());
				}
				
				// Built from mTotal's final text, so it must run after the total is decided; the
				// card brand is upper-cased and the masked card number is shown in parentheses.
				mBottomApproval.setText(getString(R.string.I_approve_that)+ " " + mTotal.getText().toString() + " " + getString(R.string.will_be_charged_from) + " " + request.charge_details.brand_card.toUpperCase() + " " + getString(R.string.card) + " (" + request.charge_details.masked_card + ")");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Manager events reach this fragment only between onStart and onStop.
		mApp.getPaymentManager().subscribe(this);
	}

	@Override
	public void onStop() {
		
		// Closes a pending confirmation so it does not stay open after the fragment stops.
		if (mOpenDialog!=null) { 
			mOpenDialog.cancel(); 
			mOpenDialog.dismiss();	// close the dialog window, in case it's still pending
		}
		
		mApp.getPaymentManager().unsubscribe(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void denyTransaction() {
		mPaymentManager.denyTransaction(jobId);
	}

	/**
	 * Yes button of the accept confirmation that AcceptClickListener opens.
	 */
	static class AcceptConfirmListener implements DialogInterface.OnClickListener {
		final AcceptClickListener opener;

		AcceptConfirmListener(final AcceptClickListener opener) {
			this.opener = opener;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int whichButton) {
			this.opener.fragment.acceptTransaction();
		}
	}

	/**
	 * Yes button of the deny confirmation that DenyClickListener opens: the activity finishes
	 * without waiting for the reply.
	 */
	static class DenyConfirmListener implements DialogInterface.OnClickListener {
		final DenyClickListener opener;

		DenyConfirmListener(final DenyClickListener opener) {
			this.opener = opener;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int whichButton) {
			this.opener.fragment.denyTransaction();
			this.opener.fragment.getActivity().finish();
		}
	}

	/**
	 * Click handler that opens the accept confirmation, reaching the fragment through its field
	 * rather than an enclosing instance; it follows the same flow as the accept button's anonymous
	 * listener.
	 */
	static class AcceptClickListener implements View.OnClickListener {
		final CardPayRequestFragment fragment;

		AcceptClickListener(final CardPayRequestFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			// Same one-dialog-at-a-time guard as the anonymous listeners, checked on the
			// fragment's shared mOpenDialog.
			if (this.fragment.mOpenDialog == null || !this.fragment.mOpenDialog.isShowing()) {
				this.fragment.mOpenDialog = new AlertDialog.Builder(this.fragment.getActivity())
						.setTitle(R.string.payment_request_accept)
						.setMessage(R.string.payment_request_accept_confirmation)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(android.R.string.yes,
								new AcceptConfirmListener(this))
						.setNegativeButton(android.R.string.no, null).show();
				this.fragment.mOpenDialog.show();
			}
		}
	}

	/**
	 * Deny counterpart of AcceptClickListener; its Yes button is a DenyConfirmListener.
	 */
	static class DenyClickListener implements View.OnClickListener {
		final CardPayRequestFragment fragment;

		DenyClickListener(final CardPayRequestFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			if (this.fragment.mOpenDialog == null || !this.fragment.mOpenDialog.isShowing()) {
				this.fragment.mOpenDialog = new AlertDialog.Builder(this.fragment.getActivity())
						.setTitle(R.string.payment_request_deny)
						.setMessage(R.string.payment_request_deny_confirmation)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.yes,
								new DenyConfirmListener(this))
						.setNegativeButton(android.R.string.no, null).show();
				this.fragment.mOpenDialog.show();
			}
		}
	}
}
