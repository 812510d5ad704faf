package com.cyridor.datatypes;

/**
 * Name and small icon of a payment method.
 */
public class PaymentInfo {
	public String	mName;
	public int		mSmallImgRes;

	public PaymentInfo(String name, int smallImgRes) {
		mName = name;
		mSmallImgRes = smallImgRes;
	}
}
