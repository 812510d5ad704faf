/*
 * Creates a preauthorization by POSTing a token, a consumable flag and payment parameters to the
 * preauthorizations endpoint, then stores the resulting Transaction. The constructor sets the
 * mode: WithMethod generates the token from a payment method during execute, while WithToken uses
 * a caller-supplied token. execute validates its inputs, builds the form map and makes the
 * request. createTask then chooses a listener runnable from the error and transaction fields.
 * isBackground returns true.
 */
package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.api.Transaction;
import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMPreauthListener;
import com.belvivio.android.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Task for the create preauthorization service
 */
final class PreauthorizationTask extends AbstractServiceTask {
	
    private PreauthMode mode;
	
	private PMPaymentMethod paymentMethod;
	private PMPaymentParams paymentParams;
	private String token;
    private boolean consumable;
	
	/**
	 * This is package-private so PreauthSuccessRunnable can read it; it stays null until execute
	 * gets a response.
	 */
	Transaction transaction;
	
	public PreauthorizationTask(Context context, PMPaymentMethod paymentMethod, PMPaymentParams paymentParams, boolean consumable) {
        super(context);
        this.mode = PreauthMode.WithMethod;
        this.paymentMethod = paymentMethod;
        this.paymentParams = paymentParams;
        this.consumable = consumable;
    }
	
    public PreauthorizationTask(Context context, String token, PMPaymentParams paymentParams, boolean consumable) {
        super(context);
        this.mode = PreauthMode.WithToken;
        this.token = token;
        this.paymentParams = paymentParams;
        this.consumable = consumable;
    }
	
	@Override
	protected final void execute() throws PMError {
		// The params are checked first because both modes need their map.
		checkNotNull(paymentParams, "PaymentParams");
		
		// Only ApiPaymentParams can supply the toMap form used below; any other PMPaymentParams is
		// rejected with WRONG_PARAMS.
		if ( !(paymentParams instanceof ApiPaymentParams) ) {
		    throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid PaymentParams");
		}

		Map<String, String> paymentParamsMap = ((ApiPaymentParams) paymentParams).toMap();

		if (mode == PreauthMode.WithMethod) {
            checkNotNull(paymentMethod, "PaymentMethod");
            // In WithMethod mode the token field is overwritten with a freshly generated token, so
            // the value used below always comes from the current payment method.
            token = PaymentTokenizer.generateToken(context, paymentMethod, paymentParams);
        } else {
            // In WithToken mode the token must be non-empty, since no token is generated.
            checkNotEmpty(token, "token");
        }
		
		HttpClient httpClient = new HttpClient();
		
		String checkedToken = token;
		boolean checkedConsumable = consumable;
		
		Map<String, String> checkedParamsMap = new HashMap<String, String>();
        checkedParamsMap.put("token", checkedToken);
        // The flag is sent as the text "true" or "false".
        checkedParamsMap.put("consumable", Boolean.toString(checkedConsumable));
        // putAll runs after the two puts, so a "token" or "consumable" key in the payment params
        // map replaces the values set above.
        checkedParamsMap.putAll(paymentParamsMap);
		
		// The response is kept in transaction, which createTask and PreauthSuccessRunnable
		// read afterwards.
		transaction = httpClient.requestObject("https://mobile.belvivio.com/preauthorizations", 
		        PMService.authKey, 
		        PMService.authToken, 
		        checkedParamsMap, 
		        HttpClient.Method.POST, Transaction.class, true, true);
	}

	@Override
	protected final Runnable createTask(Object listener) {
		final PMPreauthListener l = (PMPreauthListener) listener;
		
		// A recorded error takes precedence; without one, a null transaction is reported as an
		// internal error and a non-null one as success.
		if (error == null) {
			if (transaction == null) {
    			return new InternalErrorRunnable(this, l);
    		}
			else {
    			return new PreauthSuccessRunnable(this, l);
    		}
		} else {
			return new PreauthFailedRunnable(this, l);
		}
	}

	/**
	 * Create the callback runnable for the given listener
	 * @param listener The preauthorization listener
	 * @return An instance of runnable
	 */
	private Runnable createListenerRunnable(PMPreauthListener listener) {
		if (error == null) {
			if (transaction == null) {
				return new InternalErrorRunnable(this, listener);
			} else {
				return new PreauthSuccessRunnable(this, listener);
			}
		} else {
			return new PreauthFailedRunnable(this, listener);
		}
	}

	@Override
	protected final boolean isBackground() {
		return true;
	}
}
