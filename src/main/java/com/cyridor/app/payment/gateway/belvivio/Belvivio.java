/*
 * Registers cards through the Belvivio SDK's static PMManager, which reports results by listener
 * and not by return value. init starts the SDK once and adds the two listeners, and the ready
 * listener passes the stored init callback to the caller. registerCard stores the caller's
 * callback and profile in fields, and the token listener reads them when the SDK answers, then
 * clears them. Only one registration can be pending at a time, and the stored key is reused for
 * every token request.
 */
package com.cyridor.app.payment.gateway.belvivio;

import android.content.Context;
import android.util.Log;

import com.belvivio.android.factory.PMFactory;
import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.listener.PMInitListener;
import com.belvivio.android.service.PMError;
import com.belvivio.android.service.PMManager;
import com.belvivio.android.service.PMService;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.payment.gateway.CardTokenizerCallback;
import com.cyridor.app.payment.gateway.GatewayInitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.TokenDataBuilder;
import com.cyridor.app.payment.util.CardTypeParser.CardType;
import com.cyridor.devicetracker.datatypes.BaseClient;

import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Belvivio implements PaymentGateway {

	private static PMService.ServiceMode MODE = PMService.ServiceMode.TEST;
	private String key;
	Context context;
	PaymentManager mPaymentManager;
	HashSet<CardType> cardTypes = new HashSet<CardType>();
	CardTokenizerCallback registerCallback = null;
	BaseClient userProfile = null;

	public static final int GATEWAY = 1;

	public static final boolean REQUIRES_CSC = false;

	public Belvivio(CyriDorAppBase app) {
		this.context = app;
		mPaymentManager = app.getPaymentManager();
	}

	@Override
	public HashSet<CardType> getCardTypes() {
		return cardTypes;
	}

	@Override
	public void setCardTypes(HashSet<CardType> cardTypes) {
		this.cardTypes = cardTypes;
	}

	GatewayInitCallback callback;

	/**
	 * Fires the stored init callback at most once, then nulls it so a later ready event cannot
	 * report initialization again.
	 */
	PMInitListener initListener = new PMInitListener() {

		@Override
		public void ready() {
			if (callback != null) {
				callback.gatewayInitialized(Belvivio.this);
				callback = null;
			}
		}
	};

	@Override
	public void init(String key, GatewayInitCallback initializeCallback) {
		// The accepted card types are filled only on the first, SDK-starting call. The listeners
		// are added after PMManager.init, so they are in place before any registration starts.
		if (!PMManager.isInit()) {
			if (context != null) {
				this.key = key;
				this.callback = initializeCallback;
				PMManager.init(context, MODE, key, null, null);
				PMManager.addListener(initListener);
				PMManager.addListener(tokenListener);
				cardTypes.add(CardType.Visa);
				cardTypes.add(CardType.MasterCard);
				cardTypes.add(CardType.AmericanExpress);
				cardTypes.add(CardType.Discover);
				cardTypes.add(CardType.JCB);
				cardTypes.add(CardType.DinersClub);
			} else {
				initializeCallback.gatewayFailedToInitialize();
			}
		} else {
			// already initialized
			if (key.equals(this.key)) {
				// A repeat call adds no listeners. It succeeds only if the key equals the one this
				// instance stored, so a different key fails, and so does an instance that never
				// ran the first branch.
				initializeCallback.gatewayInitialized(this);
			} else {
				initializeCallback.gatewayFailedToInitialize();
			}
		}
	}

	/**
	 * Each handler acts only while a registration is pending, and both clear registerCallback and
	 * userProfile, which lets the next registerCard call proceed.
	 */
	PMGenerateTokenListener tokenListener = new PMGenerateTokenListener() {
		@Override
		public void onGenerateToken(String token) {
			if (registerCallback != null) {
				try {
					JSONObject tokenData = TokenDataBuilder.buildFromToken(
							userProfile, token, GATEWAY);
					registerCallback.onSuccess(tokenData);
				} catch (JSONException e) {
					registerCallback.onFailure(e);
				} finally {
					// This runs in finally, so the pending state is cleared even when building the
					// JSON fails and onFailure is called instead.
					registerCallback = null;
					userProfile = null;
				}
			}
		}

		@Override
		public void onGenerateTokenFailed(PMError error) {
			if (registerCallback != null) {
				Log.d("Belvivio", "http: " + error.getHttpCode() + " bridge: " + error.getBridgeError());
				// The SDK's HTTP and bridge error codes go only to the log, and the caller gets an
				// exception with an empty message.
				registerCallback.onFailure(new Exception(""));
				registerCallback = null;
				userProfile = null;
			}
		}
	};

	@Override
	public void registerCard(BaseClient userProfile, int company_id,
			String cardholder, String cardNumber, String expiryDate,
			String cvv, CardTokenizerCallback registerCallback) {
		try {
			if (!PMManager.isInit())
				throw new Exception("Gateway not initailized");
			// create the pmPayment object
			String expYear = Integer
					.toString(Calendar.getInstance().get(Calendar.YEAR))
					.substring(0, 2) + expiryDate.substring(3, 5);
			// The expiry is read as "MM?YY": characters 0-1 give the month, and the year is the
			// current century plus characters 3-4. For example, "07/26" read in 2024 gives month
			// "07" and year "20" + "26" = "2026". A shorter string throws, and the catch below
			// reports that as a failure.
			PMPaymentMethod pmPayment = PMFactory.genCardPayment(cardholder,
					cardNumber, expiryDate.substring(0, 2), expYear, cvv);
			// create the params object
			PMPaymentParams pmParams = PMFactory.genPaymentParams("EUR", 100,
					null);
			// This check runs after the card objects are built. If a request is already pending,
			// only the new caller's callback gets the failure, and the pending one stays in place.
			if (this.registerCallback != null)
				throw new Exception("Token generate already in progress");
			this.registerCallback = registerCallback; // the call back will be
														// executed upon
														// success/failure
			this.userProfile = userProfile;
			PMManager.generateToken(context, pmPayment, pmParams, MODE, key);
		} catch (Exception e) {
			registerCallback.onFailure(e);
		}
	}

	@Override
	public boolean requiresCSC() {
		return REQUIRES_CSC;
	}

}
