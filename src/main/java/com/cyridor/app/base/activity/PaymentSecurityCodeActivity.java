/*
 * Collects a payment security code. On creation it asks the shared PaymentManager for processor
 * data for the job_id extra and listens for the RSA public key that comes back. The activity
 * subscribes to the manager in onCreate and unsubscribes in onDestroy, so events arrive only while
 * it exists. Key events fill PUBLIC_RSA_EXPONENT and PUBLIC_RSA_MODULUS, and failures set
 * RESULT_CANCELED.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentMethodManager;
import com.cyridor.app.sharedresources.R;

import org.json.JSONObject;

public class PaymentSecurityCodeActivity extends Activity implements PaymentManager.PaymentManagerListener {

	private static final String TAG = "PaymentSecurityCodeActivity";
	
	private CyriDorAppBase	mApp;

	private PaymentManager      mPaymentManager;
	private PaymentMethodManager mPaymentMethodManager;
	String PUBLIC_RSA_EXPONENT;
	String PUBLIC_RSA_MODULUS;
	
	EditText mSecurityCodeEditText;
	private Button mConfirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application object must be a CyriDorAppBase, which supplies both managers.
		mApp = (CyriDorAppBase)getApplicationContext();
		
		mPaymentManager = mApp.getPaymentManager();
		// Subscribes before requesting processor data, so the activity is already listening when
		// the reply comes back.
		mPaymentManager.subscribe(this);
		
		Intent intent = getIntent();
		// A missing job_id extra defaults to 0, which is still sent to getProcessorData.
		long job_id = intent.getLongExtra("job_id", 0);
		mPaymentManager.getProcessorData(job_id);
		mPaymentMethodManager = mApp.getPaymentMethodManager();

		setContentView(R.layout.activity_payment_security_code);
		getViews();
	}

	/**
	 * Takes a string resource id and shows that text centred in a dialog with no title and an OK
	 * button that only dismisses it.
	 */
	public void showAlertDialog(int message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(message));
		builder.setTitle(null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		AlertDialog alert = builder.show();
		// The gravity is set after show because the message TextView exists only once the dialog
		// has been built.
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alert.show();
	}
	
	public void getViews(){
		mSecurityCodeEditText = (EditText) findViewById(R.id.activity_payment_security_code_edit_text);

		mConfirmButton = (Button) findViewById(R.id.activity_payment_security_code_confirm);
		mConfirmButton.setOnClickListener(onConfirmClickListener);
	}

	public View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Matches the subscribe in onCreate, so the manager stops calling back into a destroyed
		// activity.
		mPaymentManager.unsubscribe(this);
	}

	@Override
	public void onPaymentManagerEvent(int event, Object data) {
		switch( event ){
			// Event 18 carries a JSONObject. If the cast or either key fails, it is handled as a
			// failed key request.
			case 18: // RSA public key received
				try {
					JSONObject json = (JSONObject)data;
					PUBLIC_RSA_EXPONENT = json.getString("public_rsa_exponent");
					PUBLIC_RSA_MODULUS = json.getString("public_rsa_modulus");

				} catch (Exception e) {
					handleFailure();
				}
				break;

			case 19: // RSA public key request failed
				handleFailure();
				break;
		}
	}

	public void handleFailure(){
		Intent intent = new Intent();
		// Only the result is set and the activity stays open; RESULT_CANCELED reaches the caller
		// when the activity finishes.
		setResult(RESULT_CANCELED, intent);
		Log.d(TAG, "Failed to get RSA public key");
	}
}
