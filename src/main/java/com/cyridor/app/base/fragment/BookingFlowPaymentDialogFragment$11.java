package com.cyridor.app.base.fragment;

import com.cyridor.app.managers.PaymentMethodManager.PaymentMethod;
import com.cyridor.app.sharedresources.R;

class BookingFlowPaymentDialogFragment$11 implements Runnable {
    final BookingFlowPaymentDialogFragment fragment;

    BookingFlowPaymentDialogFragment$11(BookingFlowPaymentDialogFragment bookingflowpaymentdialogfragment) {
        this.fragment = bookingflowpaymentdialogfragment;
    }

    @Override
    public void run() {
        // Offers card registration only while register is set and card is the chosen method;
        // otherwise the button confirms the selection.
        if (this.fragment.register && this.fragment.selectedPaymentMethod == PaymentMethod.CARD) {
            this.fragment.mOkButton.setText(R.string.card_add);
            this.fragment.mOkButton.setOnClickListener(this.fragment.onCardAddClickListener);
        } else {
            this.fragment.mOkButton.setText("OK");
            this.fragment.mOkButton.setOnClickListener(this.fragment.onConfirmClickListener);
        }
        // 0 is View.VISIBLE.
        this.fragment.mOkButton.setVisibility(0);
    }
}
