/*
 * Gives client-side encrypted card data to the server rather than asking a remote service for a
 * token. init builds an EwayCSE encryptor from the key and fills the accepted card types.
 * registerCard then encrypts the card number and CVV, packs them with
 * TokenDataBuilder.buildFromForm, and reports success at once on the calling thread.
 */
package com.cyridor.app.payment.gateway.eway;

import android.content.Context;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.payment.gateway.CardTokenizerCallback;
import com.cyridor.app.payment.gateway.GatewayInitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.TokenDataBuilder;
import com.cyridor.app.payment.util.CardTypeParser.CardType;
import com.cyridor.devicetracker.datatypes.BaseClient;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Eway implements PaymentGateway {

	private String KEY = "pubkey";
	private String MODE = "";
	private EwayCSE encryptor;
	Context context;
	PaymentManager mPaymentManager;
	HashSet<CardType> cardTypes = new HashSet<CardType>();
	
	public static final int GATEWAY = 2;
	
	public static final boolean REQUIRES_CSC = false;

	public Eway(CyriDorAppBase app) {
		this.context = app;
		mPaymentManager = app.getPaymentManager();
	}

	/**
	 * The key is the RSA modulus for EwayCSE, whose constructor throws NumberFormatException on
	 * bad input. That exception reaches the callback-based init below.
	 */
	public void init(String key, boolean test) {
		this.KEY = key;
		this.MODE = test ? "true" : "false";
		this.encryptor = new EwayCSE(this.KEY);
	}

	/**
	 * @param registerCallback
	 *            - Will be called on **calling** thread
	 */
	@Override
	public void registerCard(BaseClient profile, int company, String cardholder, String cardNumber, String expiryDate, String securityCode, CardTokenizerCallback registerCallback) {
		try {
			// Card number and CVV are each RSA-encrypted and prefixed with "eCrypted:", while the
			// expiry date and cardholder are sent as plain text. The brand is found by matching
			// the card number against the accepted cardTypes set.
			JSONObject tokenData = TokenDataBuilder.buildFromForm(profile, company,
					cardholder, 
					"eCrypted:" + encryptor.RSAEncrypt(cardNumber), 
					expiryDate,
					"eCrypted:" + encryptor.RSAEncrypt(securityCode), 
					CardType.getCardType(cardNumber, cardTypes).name(), 
					GATEWAY);
			// The result is delivered synchronously, and only a JSONException becomes onFailure.
			registerCallback.onSuccess(tokenData);
		} catch (JSONException e) {
			registerCallback.onFailure(e);
		}
	}

	/**
	 * retrive the list of cards allowed by this gateway
	 */
	@Override
	public HashSet<CardType> getCardTypes() {
		return cardTypes;
	}

	@Override
	public void setCardTypes(HashSet<CardType> cardTypes) {
		this.cardTypes = cardTypes;
	}

	@Override
	public void init(String key, GatewayInitCallback initializeCallback) {
		// This path always uses non-test mode. A key that does not parse fails the gateway.
		try {
			init(key, false);
		} catch (NumberFormatException e) {
			initializeCallback.gatewayFailedToInitialize();
			return;
		}
		// Types are added only after the key parses, so a failed init leaves the set unchanged.
		cardTypes.add(CardType.Visa);
		cardTypes.add(CardType.MasterCard);
		cardTypes.add(CardType.AmericanExpress);
		cardTypes.add(CardType.Discover);
		cardTypes.add(CardType.JCB);
		cardTypes.add(CardType.DinersClub);
		initializeCallback.gatewayInitialized(this);
	}

	@Override
	public boolean requiresCSC() {
		return REQUIRES_CSC;
	}
}
