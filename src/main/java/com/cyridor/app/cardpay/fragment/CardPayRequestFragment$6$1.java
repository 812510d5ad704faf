package com.cyridor.app.cardpay.fragment;

import android.content.DialogInterface;

/**
 * Yes button of the accept confirmation that CardPayRequestFragment$6 opens.
 */
class CardPayRequestFragment$6$1 implements DialogInterface.OnClickListener {
	final CardPayRequestFragment$6 this$1;

	CardPayRequestFragment$6$1(final CardPayRequestFragment$6 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		this.this$1.this$0.acceptTransaction();
	}
}
