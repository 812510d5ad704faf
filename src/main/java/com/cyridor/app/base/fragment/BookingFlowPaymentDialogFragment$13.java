package com.cyridor.app.base.fragment;

import com.cyridor.app.managers.PaymentMethodManager.PaymentMethod;

/**
 * These tables map each enum ordinal to a 1-based case number; for example, CARD maps to 2. A
 * constant missing at run time raises NoSuchFieldError, which is caught, so its entry stays 0.
 */
class BookingFlowPaymentDialogFragment$13 {
    static final int[] paymentMethodSwitchMap = new int[PaymentMethod.values().length];
    static final int[] bookingTypeSwitchMap;

    static {
        try {
            paymentMethodSwitchMap[PaymentMethod.BILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentMethodSwitchMap[PaymentMethod.CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentMethodSwitchMap[PaymentMethod.CASH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        bookingTypeSwitchMap = new int[BookingFlowPaymentDialogFragment.BookingType.values().length];
        try {
            bookingTypeSwitchMap[BookingFlowPaymentDialogFragment.BookingType.CORPORATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            bookingTypeSwitchMap[BookingFlowPaymentDialogFragment.BookingType.PERSONAL.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
