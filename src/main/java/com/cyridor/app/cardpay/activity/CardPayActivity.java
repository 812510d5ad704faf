/*
 * Hosts the card-payment flow for one job and keeps a single fragment in its container that
 * matches the signed-in user and the payment state. The job and user ids come from the launching
 * intent. onCreate subscribes to the payment and client-session managers and onDestroy
 * unsubscribes, so manager events drive refresh for the whole life of the activity. refresh picks
 * the sign-in, request, processing, receipt or failed fragment, and setFragment records it in
 * mCurFragment so a repeat refresh leaves a fragment of the same type in place. Login events also
 * control a progress dialog and error messages.
 */
package com.cyridor.app.cardpay.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.cardpay.fragment.CardPayFailedFragment;
import com.cyridor.app.cardpay.fragment.CardPayProcessingFragment;
import com.cyridor.app.cardpay.fragment.CardPayReceiptFragment;
import com.cyridor.app.cardpay.fragment.CardPayRequestFragment;
import com.cyridor.app.cardpay.fragment.CardPaySignInFragment;
import com.cyridor.app.managers.ClientSessionManager.ClientSessionListener;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayState;

public class CardPayActivity extends FragmentActivity implements ClientSessionListener, PaymentManagerListener {
	public static final String EXTRA_JOB_ID = "job_id";
	public static final String EXTRA_STATUS = "status";
	public static final String EXTRA_TIMESTAMP = "ts";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_USER_EMAIL = "user_email";
	public static final String EXTRA_RECEIPT_CONFIRMATION = "receipt_confirmation";

	private long mJobId;
	private long mUserId;
	private String mUserEmail;

	private AlertDialog mAlertDialog;

	CyriDorAppBase mApp;

	Fragment mCurFragment = null;
	private ProgressDialog mProgressDialog;

	/**
	 * Builds the launch intent for a job and user. FLAG_ACTIVITY_NEW_TASK lets it start from a
	 * non-activity context such as the application.
	 */
	public static Intent newIntent(Context c, long job_id, long user_id, boolean withReceiptConfirmation) {
		Intent i = new Intent(c, CardPayActivity.class);
		i.putExtra(EXTRA_JOB_ID, job_id);
		i.putExtra(EXTRA_USER_ID, user_id);
		i.putExtra(EXTRA_RECEIPT_CONFIRMATION, withReceiptConfirmation);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (CyriDorAppBase) getApplicationContext();

		// Without extras, mJobId and mUserId stay 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.mJobId = extras.getLong(EXTRA_JOB_ID);
			this.mUserId = extras.getLong(EXTRA_USER_ID);
			this.mUserEmail = extras.getString(EXTRA_USER_EMAIL);
		}

		setContentView(R.layout.activity_cardpay);
		
		// Subscriptions are made before the first refresh and held until onDestroy, so payment and
		// session events keep arriving even while the activity is stopped.
		mApp.getPaymentManager().subscribe(this);
		mApp.getClientSessionManager().subscribe(this);
		
		refresh();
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
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unsubscribing first keeps manager callbacks away from a destroyed activity. A showing
		// progress dialog is dismissed so its window is not leaked.
		mApp.getClientSessionManager().unsubscribe(this);
		mApp.getPaymentManager().unsubscribe(this);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPaymentManagerEvent(int event, Object data) {
		// Only event 12 is handled, and only when its data is a Long equal to this activity's job
		// id. Events for other jobs are ignored.
		switch (event) {
		case 12:
			if (data instanceof Long) {
				long cpid=((Long)data).longValue();
				if (this.mJobId == cpid) {
					refresh();
				}
			}
			break;
		}
	}
	
	/**
	 * Chooses the fragment for the current situation and replaces the current one only when its
	 * type differs from mCurFragment, so repeated calls on unchanged state do nothing.
	 */
	public void refresh() {
		Fragment nextFragment = null;
		
		// A closed session, or an open one whose profile id differs from the intent's user id,
		// routes to sign-in.
		if (mApp.getClientSessionManager().isSessionOpen() == false || mApp.getClientSessionManager().mProfile.mId != this.mUserId) {
			if ((mCurFragment instanceof CardPaySignInFragment) == false) {
				// not logged in or different user
				nextFragment = new CardPaySignInFragment();
			}
		}
		else {
			// Requests state for the intent's job only when none is cached yet. If getState still
			// returns null below, no fragment changes; a later event 12 for this job calls refresh
			// again.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				long jobId = extras.getLong(EXTRA_JOB_ID);
				if(mApp.getPaymentManager().getState(jobId) == null) {
					mApp.getPaymentManager().loadState(jobId);
				}
			}
			CardPayState state = mApp.getPaymentManager().getState(mJobId);
			if (state != null) {
				// Status 0, 1 or 2 selects the request screen, 5 or 6 the processing screen, and 8
				// the receipt. Every other value, including 3, 4 and 7, selects the failed screen.
				switch(state.status) {
				case 0:
				case 1:
				case 2:
					if ((mCurFragment instanceof CardPayRequestFragment) == false) {
						nextFragment = new CardPayRequestFragment();
					}
					break;
					
				case 5:
				case 6:
					if ((mCurFragment instanceof CardPayProcessingFragment) == false) {
						nextFragment = new CardPayProcessingFragment();
					}
					break;
					
				case 8:
					if ((mCurFragment instanceof CardPayReceiptFragment) == false) {
						// The receipt and failed branches both cancel notification id 1 when they
						// first switch to their screen.
						NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
						nMgr.cancel(1); // TODO Need to use a constant
						nextFragment = new CardPayReceiptFragment();
					}
					break;
					
				default:
					if ((mCurFragment instanceof CardPayFailedFragment) == false) {
						NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
						nMgr.cancel(1); // TODO Need to use a constant
						nextFragment = new CardPayFailedFragment();
					}
					break;
				}
			}
		}

		if (nextFragment != null) {
			setFragment(nextFragment);
		}
	}

	private void setFragment(Fragment f) {
		// commitAllowingStateLoss lets the replacement run even after onSaveInstanceState, as when
		// a manager event arrives while the activity is stopped; a plain commit would throw
		// IllegalStateException there. mCurFragment is set before the transaction executes, so the
		// next refresh already sees the new type.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commitAllowingStateLoss();
		mCurFragment = f;
	}

	@Override
	public void onClientSessionEvent(int event, Object data) {
		boolean dismissProgressDialog = false;
		switch(event) {
		case 8: // logged in
			dismissProgressDialog = true;
			// After login, both the request and the state for the intent's job are loaded before
			// refresh picks a screen.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				long jobId = extras.getLong(EXTRA_JOB_ID);
				mApp.getPaymentManager().loadRequest(jobId);
				mApp.getPaymentManager().loadState(jobId);
			}
			refresh();
			break;
		case 7: // signing in
			// A showing dialog is dismissed first, so mProgressDialog holds only one. The new
			// dialog is cancelable, and its listener just cancels it.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = ProgressDialog.show(	this, "", getResources().getString(R.string.Signing_in_ppp), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});
			break;
		case 10: // login failed
			dismissProgressDialog = true;
			if (data != null && data instanceof Integer) {
				handleLoginFailure(((Integer) data).intValue());
			}
			break;
		}
		// Only cases 8 and 10 set the flag; case 7 leaves its new dialog showing.
		if (dismissProgressDialog == true && mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK passes the result's "csc" and "secret" extras to
		// acceptTransaction, but only while the request fragment is current.
		if (requestCode == 1) {
	        if (resultCode == RESULT_OK) {
	        	if (mCurFragment instanceof CardPayRequestFragment) {
		        	String gcmToken = data.getStringExtra("csc");
		        	String secret = data.getStringExtra("secret");
		        	((CardPayRequestFragment)mCurFragment).acceptTransaction(gcmToken, secret);
	        	}
	        }
		}
	}
	

	public void handleLoginFailure(int errorCode) {
		// Any earlier alert is dismissed, so mAlertDialog refers to at most one.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}

		// The mask keeps bits 16 to 27 and drops the low 16 bits and the top 4. For example,
		// 0x00030005 masks to 0x00030000 and shows the wrong-password toast, and 0x00010002 gives
		// the new-version dialog.
		switch (errorCode & 0x0fff0000) {
		case 0x00010000: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.new_version_required).setCancelable(false).setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			mAlertDialog = builder.create();
			break;
		}

		case 0x00030000:
			Toast.makeText(this, R.string.error_wrong_password, Toast.LENGTH_SHORT).show();
			break;

		default:
			Log.d("login failed", "code: " + errorCode);
			Toast.makeText(this, R.string.error_wrong_login_failed, Toast.LENGTH_SHORT).show();
			break;
		}

		// Only the new-version branch creates an alert; the toast branches leave this null.
		if (mAlertDialog != null) {
			mAlertDialog.show();
		}
	}
}
