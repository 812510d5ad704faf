/*
 * Parcelable creator for Payment. createFromParcel rebuilds a Payment through its Parcel
 * constructor, and newArray allocates an empty Payment array of the requested size for the
 * framework.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.api.Payment;

public final class PaymentCreator implements Parcelable.Creator<Payment> {

    private static Payment createPayment(final Parcel in) {
        return new Payment(in);
    }

    private static Payment[] createPaymentArray(final int size) {
        return new Payment[size];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Payment createFromParcel(final Parcel in) {
        return new Payment(in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Payment[] newArray(final int size) {
        return new Payment[size];
    }

}
