package com.cyridor.app.payment.util;

import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Tells a card's brand from the leading digits of its number.
 */
public class CardTypeParser {

	/**
	 * The brand with its number length range and security code length. The names go to the
	 * server as the card's brand (Eway).
	 */
	public enum CardType {
		Visa("4", 13, 19, 3),
		MasterCard("5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720", 16, 16, 3),
		AmericanExpress("3[47]", 15, 15, 4),
		Discover("6011|65|64[4-9]", 16, 16, 3),
		JCB("35(2[89]|[3-8])", 16, 16, 3),
		DinersClub("30[0-5]|3[689]", 14, 14, 3),
		Invalid(null, 0, 0, 0);

		private final Pattern mPrefix;
		private final int mMinLength;
		private final int mMaxLength;
		private final int mCVCLength;

		CardType(String prefix, int minLength, int maxLength, int cvcLength) {
			mPrefix = prefix != null ? Pattern.compile("^(" + prefix + ")") : null;
			mMinLength = minLength;
			mMaxLength = maxLength;
			mCVCLength = cvcLength;
		}

		public int getMinLength() {
			return mMinLength;
		}

		public int getMaxLength() {
			return mMaxLength;
		}

		public int getCVCLength() {
			return mCVCLength;
		}

		public boolean isLuhn() {
			return this != Invalid;
		}

		/**
		 * Whitespace in the number is ignored. The brand is found whether or not it is in
		 * accepted; CreditCardValidator checks the accepted set and reports an unsupported brand
		 * on its own. An unknown prefix gives Invalid.
		 */
		public static CardType getCardType(String number, HashSet<CardType> accepted) {
			String digits = number.replaceAll("\\s", "");
			for (CardType type : values()) {
				if (type.mPrefix != null && type.mPrefix.matcher(digits).find()) {
					return type;
				}
			}
			return Invalid;
		}
	}
}
