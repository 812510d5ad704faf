package com.cyridor.app.payment.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows an expiry date as typed in the form MM/YY: at most four digits, with the slash after the
 * month once the year is being typed.
 */
public class CardDateFormatWatcher implements TextWatcher {

	private boolean mFormatting;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mFormatting) {
			return;
		}
		String digits = s.toString().replaceAll("[^0-9]", "");
		if (digits.length() > 4) {
			digits = digits.substring(0, 4);
		}
		String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
		if (!formatted.equals(s.toString())) {
			mFormatting = true;
			s.replace(0, s.length(), formatted);
			mFormatting = false;
		}
	}
}
