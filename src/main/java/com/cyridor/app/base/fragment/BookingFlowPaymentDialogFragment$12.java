package com.cyridor.app.base.fragment;

import android.app.ProgressDialog;

import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.sharedresources.R;

/**
 * Receives the card registration result and closes the progress dialog on both outcomes. Only
 * onFailure re-enables submit and shows an error, so after success the button stays disabled.
 */
class BookingFlowPaymentDialogFragment$12 implements PaymentManager.PaymentCallback {
    final BookingFlowPaymentDialogFragment fragment;
    final ProgressDialog dialog;

    BookingFlowPaymentDialogFragment$12(BookingFlowPaymentDialogFragment bookingflowpaymentdialogfragment, ProgressDialog progressDialog) {
        this.fragment = bookingflowpaymentdialogfragment;
        this.dialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        if (this.dialog.isShowing()) {
            this.dialog.hide();
            this.dialog.cancel();
        }
    }

    @Override
    public void onFailure() {
        if (this.dialog.isShowing()) {
            this.dialog.hide();
            this.dialog.cancel();
        }
        this.fragment.mSubmitButton.setEnabled(true);
        this.fragment.showError(R.string.Failed);
    }
}
