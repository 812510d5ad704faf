/*
 * Client-side wrapper for the card-payment endpoints. Each method forwards the caller's JSONObject
 * unchanged to the inherited doPost or doGet under a JSONCardPayInterface.Method name, and
 * getServiceURL supplies the base URL. Changes of state go by POST: registering or unregistering a
 * card, and accepting or denying a payment. Lookups go by GET: cards, payment requests, state,
 * receipts, history, the public key and processor data. No method adds or checks keys, so the
 * caller decides the whole request body.
 */
package com.cyridor.services;

import com.cyridor.devicetracker.protocol.json.JSONCardPayInterface;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONTCService;
import com.cyridor.web.NetErrorHandler;

import org.json.JSONObject;

public class PaymentService extends JSONTCService implements JSONCardPayInterface {

	
	/**
	 * Formed from ServiceSetup.SERVER_URL when the class initializes, and returned by
	 * getServiceURL.
	 */
	static final String	SERVICE_URL	= ServiceSetup.SERVER_URL + "/TaxiServer/payment";

	public PaymentService(NetErrorHandler errorHandler) {
		super(errorHandler);
		
	}

	@Override
	public void doRegisterCard(JSONObject params, JSONResponseListener responseListener, Object payload) {
		
		this.doPost(JSONCardPayInterface.Method.POST_REGISTER_CARD.name, params, responseListener, payload);
	}

	@Override
	public void doUnRegisterCard(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		
		this.doPost(JSONCardPayInterface.Method.POST_UNREGISTER_CARD.name, params, responseListener, payload);
	}

	@Override
	public void doGetRegisteredCards(JSONObject params,	JSONResponseListener responseListener, Object payload) {
		
		this.doGet(JSONCardPayInterface.Method.GET_REGISTERED_CARD.name, params, responseListener, payload);
	}

	@Override
	public void getPaymentRequest(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		
		this.doGet(JSONCardPayInterface.Method.GET_PAYMENT_REQUEST.name, params, responseListener, payload);
	}

	@Override
	public void getPaymentState(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		
		this.doGet(JSONCardPayInterface.Method.GET_PAYMENT_STATE.name, params, responseListener, payload);
	}

	@Override
	public void getPaymentReceipt(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		
		this.doGet(JSONCardPayInterface.Method.GET_PAYMENT_RECEIPT.name, params, responseListener, payload);
	}

	/**
	 * The decision is carried by the method name, POST_ACCEPT_PAYMENT here and POST_DENY_PAYMENT
	 * in doDenyPayment, not by any key this class adds.
	 */
	@Override
	public void doAcceptPayment(JSONObject params,
			JSONResponseListener responseListener, Object payload) {

		this.doPost(JSONCardPayInterface.Method.POST_ACCEPT_PAYMENT.name, params, responseListener, payload);
	}

	@Override
	public void doDenyPayment(JSONObject params,
			JSONResponseListener responseListener, Object payload) {
		
		this.doPost(JSONCardPayInterface.Method.POST_DENY_PAYMENT.name, params, responseListener, payload);
	}

	@Override
	protected String getServiceURL() {
		return SERVICE_URL;
	}

	@Override
	public void getPaymentHistory(JSONObject params,JSONResponseListener responseListener, Object payload) {
		this.doGet(JSONCardPayInterface.Method.GET_PAYMENT_HISTORY.name, params, responseListener, payload);
	}

	/**
	 * Nothing is cached in this class, so each call issues its own doGet for the key.
	 */
	@Override
	public void getPublicKey(JSONObject params, JSONResponseListener responseListener, Object payload) {
		this.doGet(JSONCardPayInterface.Method.GET_PUBLIC_KEY.name, params, responseListener, payload);
	}

	@Override
	public void getProcessorData(JSONObject params,	JSONResponseListener responseListener, Object payload) {
		this.doGet(JSONCardPayInterface.Method.GET_PROCESSOR_DATA.name, params, responseListener, payload);
	}

}
