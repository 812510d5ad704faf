package com.cyridor.app.cardpay.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.cyridor.app.sharedresources.R;

/**
 * Deny button listener. It opens the deny confirmation only when no dialog is currently showing.
 */
class CardPayRequestFragment$7 implements View.OnClickListener {
	final CardPayRequestFragment this$0;

	CardPayRequestFragment$7(final CardPayRequestFragment this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public void onClick(final View v) {
		// mOpenDialog is shared with the accept listener, so taps while either confirmation is
		// open are ignored.
		if (this.this$0.mOpenDialog == null || !this.this$0.mOpenDialog.isShowing()) {
			this.this$0.mOpenDialog = new AlertDialog.Builder(this.this$0.getActivity())
					.setTitle(R.string.payment_request_deny)
					.setMessage(R.string.payment_request_deny_confirmation)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new CardPayRequestFragment$7$1(this))
					.setNegativeButton(android.R.string.no, null).show();
			this.this$0.mOpenDialog.show();
		}
	}
}
