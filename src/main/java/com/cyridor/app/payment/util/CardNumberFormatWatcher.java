/*
 * afterTextChanged strips the text to digits, rebuilds it with a space before every fourth digit,
 * and writes it back only when it differs. The mFormatting flag makes the nested callback fired by
 * that write return at once.
 */
package com.cyridor.app.payment.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows a card number as typed in groups of four digits, e.g. "4111 1111 1111 1111". Anything
 * but digits is dropped.
 */
public class CardNumberFormatWatcher implements TextWatcher {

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
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// i > 0 keeps a leading space out; e.g. nine digits "123456789" become "1234 5678 9".
			if (i > 0 && i % 4 == 0) {
				formatted.append(' ');
			}
			formatted.append(digits.charAt(i));
		}
		if (!formatted.toString().equals(s.toString())) {
			mFormatting = true;
			s.replace(0, s.length(), formatted);
			mFormatting = false;
		}
	}
}
