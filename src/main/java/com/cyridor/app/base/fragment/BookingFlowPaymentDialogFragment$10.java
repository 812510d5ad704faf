package com.cyridor.app.base.fragment;

import android.view.View;

import com.cyridor.app.managers.PaymentMethodManager;
import com.cyridor.app.sharedresources.R;

/**
 * Confirm handler. With an account, each required field must be non-empty. A field that passes is
 * saved to the booking manager even if another field fails. Focus ends on the last failing field
 * checked: cost code, then project, then reference. Without an account, no checks are made.
 */
class BookingFlowPaymentDialogFragment$10 implements View.OnClickListener {
    final BookingFlowPaymentDialogFragment fragment;

    BookingFlowPaymentDialogFragment$10(BookingFlowPaymentDialogFragment bookingflowpaymentdialogfragment) {
        this.fragment = bookingflowpaymentdialogfragment;
    }

    @Override
    public void onClick(View view) {
        boolean cancel = false;
        if (this.fragment.selectedAccount != null) {
            boolean cancel2;
            PaymentMethodManager.ExtraDataRequirements req = PaymentMethodManager.ExtraDataRequirements.getRequirements(this.fragment.selectedAccount);
            if (this.fragment.mCostCodeEditText.length() == 0 && req.costCode) {
                this.fragment.mCostCodeEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                this.fragment.mCostCodeEditText.requestFocus();
                cancel2 = true;
            } else {
                this.fragment.mApp.getBookingManager().setCostCode(this.fragment.mCostCodeEditText.getText().toString());
                this.fragment.mCostCodeEditText.setError(null);
                cancel2 = false;
            }
            if (this.fragment.mProjectEditText.length() == 0 && req.project) {
                this.fragment.mProjectEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                this.fragment.mProjectEditText.requestFocus();
                cancel2 = true;
            } else {
                this.fragment.mApp.getBookingManager().setProject(this.fragment.mProjectEditText.getText().toString());
                this.fragment.mProjectEditText.setError(null);
            }
            if (this.fragment.mReferenceEditText.length() == 0 && req.reference) {
                this.fragment.mReferenceEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                this.fragment.mReferenceEditText.requestFocus();
                cancel = true;
            } else {
                this.fragment.mApp.getBookingManager().setReference(this.fragment.mReferenceEditText.getText().toString());
                this.fragment.mReferenceEditText.setError(null);
                // Cancels if the reference check failed or either earlier check failed.
                cancel = cancel2;
            }
            if (cancel) {
                return;
            }
        }
        // Stores the chosen account and method, then closes the dialog.
        this.fragment.mPaymentMethodManager.setPaymentMethod(this.fragment.selectedAccount, this.fragment.selectedPaymentMethod);
        this.fragment.dismiss();
    }
}
