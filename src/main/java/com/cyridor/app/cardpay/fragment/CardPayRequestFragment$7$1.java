package com.cyridor.app.cardpay.fragment;

import android.content.DialogInterface;

/**
 * Yes button of the deny confirmation that CardPayRequestFragment$7 opens: the activity finishes
 * without waiting for the reply.
 */
class CardPayRequestFragment$7$1 implements DialogInterface.OnClickListener {
	final CardPayRequestFragment$7 this$1;

	CardPayRequestFragment$7$1(final CardPayRequestFragment$7 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		this.this$1.this$0.denyTransaction();
		this.this$1.this$0.getActivity().finish();
	}
}
