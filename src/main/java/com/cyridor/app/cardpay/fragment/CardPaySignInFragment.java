/*
 * Sign-in form shown during card payment for a job. The hosting activity's intent supplies the job
 * id and a user email, which pre-fills the email field. Pressing the sign-in button or the
 * keyboard's Go action sends the typed email and password to the app's client session manager.
 * While the fragment is started it listens to PaymentManager events, and on event 5 it re-reads
 * the job's request and re-applies the fields.
 */
package com.cyridor.app.cardpay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentManager.PaymentManagerListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.CardPayRequest;

public class CardPaySignInFragment extends Fragment implements
		PaymentManagerListener {

	private CardPayRequest request = null;
	/**
	 * Stays 0 when the intent has no extras; used only to look up the request on event 5.
	 */
	private long jobId;

	private PaymentManager mPaymentManager;

	private EditText mEmail;
	EditText mPassword;
	private String mUserEmail;

	private Button mSignIn;

	private CyriDorAppBase mApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mApp = (CyriDorAppBase) getActivity().getApplication();

		mPaymentManager = mApp.getPaymentManager();

		View v = inflater.inflate(R.layout.fragment_payment_login,
				null);

		v.findViewById(R.id.passwordTextView);
		v.findViewById(R.id.emailTextView);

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
				// Left null when the intent has no extras; setFields then puts that null into the
				// email field.
				this.mUserEmail = extras
						.getString("user_email");
			}

			mEmail = (EditText) getActivity().findViewById(
					R.id.emailEditText);

			mPassword = (EditText) getActivity()
					.findViewById(R.id.passwordEditText);

			// Only the Go action triggers a login and is reported as handled; other actions fall
			// through to the default behaviour.
			mPassword.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					boolean handled = false;

					if (actionId == EditorInfo.IME_ACTION_GO) {
						doLogin();
						handled = true;
					}
					return handled;
				}
			});

			mSignIn = ((Button) getActivity()
					.findViewById(R.id.signInButton));

			setFields();

			mSignIn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					doLogin();
				}

			});
		}
	}

	/**
	 * Checks that both fields are non-empty and shows one toast listing every problem. With both
	 * fields empty, it returns false and the toast holds the email message and the password
	 * message on separate lines.
	 */
	public boolean canContinue() {

		StringBuilder error_message = new StringBuilder();

		boolean valid = true;

		valid &= validateUsername();
		// `valid` starts true, so at this point it equals the username result alone.
		if (!valid) {
			error_message
					.append(getActivity().getString(R.string.must_enter_email));
		}

		boolean passwordValid = validatePassword();
		valid &= passwordValid;
		if (!passwordValid) {
			if (error_message.length() > 0) {
				error_message.append("\n");
			}

			error_message
					.append(getActivity().getString(R.string.must_enter_password));
		}

		if (error_message.length() > 0) {
			Toast.makeText(getActivity(), error_message.toString(),
					Toast.LENGTH_SHORT).show();
		}

		return valid;
	}

	public boolean validateUsername() {
		return !mEmail.getText().toString().isEmpty();
	}

	public boolean validatePassword() {
		return !mPassword.getText().toString().isEmpty();
	}

	/**
	 * Sends the raw field text without calling canContinue, so empty values reach login unchanged.
	 */
	final void doLogin() {

		final String email;
		final String password;

		email = mEmail.getText().toString();
		password = mPassword.getText().toString();

		mApp.getClientSessionManager().login(email, password);
	}

	@Override
	public void onPaymentManagerEvent(int what, Object obj) {

		mApp.getSystemService(Context.NOTIFICATION_SERVICE);

		switch (what) {
		// Only event code 5 is handled; other codes are ignored.
		case 5:

			this.request = mApp.getPaymentManager().getRequest(jobId);
			if (request != null) {
				setFields();
			}

			break;
		}
	}

	/**
	 * Only re-applies the email taken from the intent. Any exception is printed and the field
	 * keeps its previous text.
	 */
	private void setFields() {

		try {
			mEmail.setText(mUserEmail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscription is limited to the started state; onStop removes it.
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
}
