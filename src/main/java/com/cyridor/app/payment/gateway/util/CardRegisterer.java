/*
 * Registers a payment card through a chain of asynchronous callbacks: get a public key for the
 * provider, obtain a gateway for the processor with that key, validate the entered fields against
 * the gateway's card types, then pass the values to PaymentManager.registerCard. Failure at any
 * stage ends in callback.onFailure, and CardEditFields carries the four input widgets through the
 * chain.
 */
package com.cyridor.app.payment.gateway.util;

import android.content.Context;
import android.widget.EditText;

import com.bugsense.trace.BugSenseHandler;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.payment.gateway.GatewayInitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.util.CardTypeParser;
import com.cyridor.app.payment.util.CardTypeParser.CardType;
import com.cyridor.app.payment.util.CreditCardValidator;

public class CardRegisterer
{
	final Context context;
	final int providerIdx;
	final int companyId;
	final PaymentManager paymentManager;
	final int processor;
	
	/**
	 * When non-null, doRegisterCard skips the key request and uses this value directly.
	 */
	String publicKey = null;

	public CardRegisterer(final int processor, final int companyId, final int providerIdx, final PaymentManager paymentManager, final Context context)
	{
		this.processor = processor;
		this.companyId = companyId;
		this.providerIdx = providerIdx;
		this.paymentManager = paymentManager;
		this.context = context;
	}

	/**
	 * Detects the card type from the raw number text, restricted to the types the gateway accepts,
	 * then hands all four fields and that type to CreditCardValidator.
	 */
	final boolean isCardInputValid(final CardEditFields fields, final PaymentGateway gateway)
	{
		final String cardString = fields.mCardNumberEditText.getText().toString();

		final CardType cardType = CardTypeParser.CardType.getCardType(cardString, gateway.getCardTypes());

		return CreditCardValidator.validate(context, fields.mCardHolderEditText,
				fields.mCardNumberEditText, fields.mCardExpDateEditText, fields.mCardCVVEditText,
				cardType, gateway.getCardTypes());
	}

	public void doRegisterCard(final CardEditFields fields, final PaymentManager.PaymentCallback callback)
	{
		// Runs once a gateway exists; invalid input reports failure without calling registerCard.
		final GatewayInitCallback gatewayCallback = new GatewayInitCallback()
		{
			@Override
			public void gatewayInitialized(final PaymentGateway gateway)
			{
				if (!isCardInputValid(fields, gateway))
				{
					callback.onFailure();
				}
				else
				{
					// Whitespace is stripped from the number only here, so "4111 1111 1111 1111"
					// is sent as "4111111111111111" while validation saw the spaced text.
					paymentManager.registerCard(gateway,
							companyId,
							fields.mCardHolderEditText.getText().toString(),
							fields.mCardNumberEditText.getText().toString().replaceAll("\\s", ""),
							fields.mCardExpDateEditText.getText().toString(),
							fields.mCardCVVEditText.getText().toString(), callback);
				}
			}

			@Override
			public void gatewayFailedToInitialize()
			{
				callback.onFailure();
			}
		};

		final PaymentManager.PublicKeyCallback callback1 = new PaymentManager.PublicKeyCallback()
		{
			@Override
			public void publicKeyReceived(final int providerIdx, final String publicKey)
			{
				try
				{
					// A null key is turned into an exception so the catch below reports the
					// failure and sends it to BugSense.
					if (publicKey == null)
						throw new Exception("Public key is NULL");
					paymentManager.getGateway(processor, publicKey, gatewayCallback);
				}
				catch (final Exception e)
				{
					callback.onFailure();
					BugSenseHandler.sendException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void publicKeyNotReceived()
			{
				callback.onFailure();
			}
		};

		// Either path reaches the same publicKeyReceived logic.
		if (publicKey != null)
			callback1.publicKeyReceived(providerIdx, publicKey);

		else
			paymentManager.getPublicKey(providerIdx, callback1);
	}

	/**
	 * All four fields must be assigned before clearErrors or doRegisterCard, since both read every
	 * field without null checks.
	 */
	public static class CardEditFields
	{
		public EditText mCardHolderEditText;
		public EditText mCardNumberEditText;
		public EditText mCardExpDateEditText;
		public EditText mCardCVVEditText;

		public CardEditFields()
		{

		}

		public void clearErrors()
		{
			mCardHolderEditText.setError(null);
			mCardNumberEditText.setError(null);
			mCardExpDateEditText.setError(null);
			mCardCVVEditText.setError(null);
		}
	}
}
