/*
 * Maps numeric payment method ids to a display name and a small icon through a fixed table indexed
 * by id, with named constants for nine ids.
 */
package com.cyridor.datatypes;

import com.cyridor.app.sharedresources.R;

public class PaymentHelper {
	public static int METHOD_CASH	= 1;
	public static int METHOD_VISA	= 2;
	public static int METHOD_MC		= 3;
	public static int METHOD_AMEX	= 4;
	public static int METHOD_MAES	= 5;
	public static int METHOD_DISC	= 6;
	public static int METHOD_DC		= 7;
	public static int METHOD_JCB	= 8;
	public static int METHOD_SOLO	= 9;
	
	/**
	 * Slot 0 is null, so id 0 gives no method; the table has eleven slots.
	 */
	static private PaymentInfo[] sPaymentInfo = {
		null, 
		new PaymentInfo("Cash", R.drawable.payment_small_cash),
		new PaymentInfo("Visa", R.drawable.payment_small_visa),
		new PaymentInfo("MasterCard", R.drawable.payment_small_mc),
		new PaymentInfo("American Express", R.drawable.payment_small_amex),
		new PaymentInfo("Maestro", R.drawable.payment_small_maes),
		new PaymentInfo("Visa Electron", R.drawable.payment_small_visae),
		new PaymentInfo("Discovery Card", R.drawable.payment_small_disc),
		new PaymentInfo("Diners Club", R.drawable.payment_small_dc),
		new PaymentInfo("Japan Credit Bureau", R.drawable.payment_small_jcb),
		new PaymentInfo("Solo", R.drawable.payment_small_solo)		
	};
	
	/**
	 * Indexes the table directly: id 2 returns the Visa entry, and any id of 11 or more returns
	 * null.
	 */
	public static PaymentInfo getPaymentInfo(int paymentMethodId) {
		return (paymentMethodId < sPaymentInfo.length) ? sPaymentInfo[paymentMethodId] : null;
	}
}
