package com.cyridor.app.payment.gateway;

import com.cyridor.app.payment.util.CardTypeParser.CardType;
import com.cyridor.devicetracker.datatypes.BaseClient;

import java.util.HashSet;

/**
 * Implementations report registration either before registerCard returns or later from a gateway
 * listener. In both cases init should have completed before registerCard is used.
 */
public interface PaymentGateway {

	/**
	 * If cvv/csc required by gateway for card registration
	 */
	public boolean requiresCSC();
	
	/**
	 * Register card with processor.
	 * 
	 * registerCallback will be called on error/ success
	 * 
	 * @param userProfile
	 * @param company_id
	 * @param cardholder
	 * @param cardNumber
	 * @param expiryDate
	 * @param securityCode
	 * @param registerCallback
	 */
	public void registerCard(BaseClient userProfile, int company_id, String cardholder, String cardNumber, String expiryDate, String securityCode,
			CardTokenizerCallback registerCallback);

	/**
	 * Initialize the payment gateway
	 * 
	 * @param key - apikey of gateway
	 * @param initializeCallback - callback gateway is initialized/ not initialized
	 */
	public void init(String key, GatewayInitCallback initializeCallback);

	/**
	 * get the accepted card types
	 */
	public HashSet<CardType> getCardTypes();

	/**
	 * set accepted card types
	 */
	public void setCardTypes(HashSet<CardType> cardTypes);
	
}
