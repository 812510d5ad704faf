/*
 * Shows the chosen payment method on a booking card, read from the app's payment method manager.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.managers.PaymentMethodManager.PaymentMethod;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderPaymentCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {

    protected TextView paymentMethodTextView;

    public BookingFlowNewRecyclerAdapter$ViewHolderPaymentCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.paymentMethodTextView = (TextView) view.findViewById(R.id.paymentMethodTextView);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        // The selection is read once per bind, so the card shows it as of this call and changes
        // only when the card is bound again.
        PaymentMethod selection = adapter.mApp.getPaymentMethodManager().getSelectedPaymentMethod();

        // Each known method maps to its own label; null or any other value falls back to the
        // select-method prompt.
        if(selection == PaymentMethod.BILL) {
            this.paymentMethodTextView.setText(adapter.mApp.getString(R.string.payment_bill_account));
        } else if(selection == PaymentMethod.CARD) {
            this.paymentMethodTextView.setText(adapter.mApp.getString(R.string.payment_pay_with_card));
        } else if(selection == PaymentMethod.CASH) {
            this.paymentMethodTextView.setText(adapter.mApp.getString(R.string.payment_pay_with_cash));
        } else {
            this.paymentMethodTextView.setText(adapter.mApp.getString(R.string.payment_select_payment_method));
        }

        // This runs after the method mapping, so once the booking has a selected vehicle the card
        // reads pay-with-cash whatever method is selected.
        if(this.adapter.mApp.getBookingManager().getSelectedVehicle() != null) {
            this.paymentMethodTextView.setText(adapter.mApp.getString(R.string.payment_pay_with_cash));
        }
    }

}
