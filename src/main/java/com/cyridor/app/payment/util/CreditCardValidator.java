/*
 * Checks the fields of a card entry form: name, number, expiry and security code. Each check
 * writes its error message into the EditText it judges and returns whether that field passed.
 * validate chains all four checks, and the Luhn methods back the number check. Messages come from
 * string resources, so every check takes a Context.
 */
package com.cyridor.app.payment.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyridor.app.payment.util.CardTypeParser.CardType;
import com.cyridor.app.sharedresources.R;

import java.util.Calendar;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class CreditCardValidator {

	private static final String TAG = CreditCardValidator.class
			.getSimpleName();

	private static boolean validateIsEmpty(String string) {

		return TextUtils.isEmpty(string);

	}

	/**
	 * Each check is called before it is and-ed with the earlier result, so all four always run and
	 * every bad field shows its own error even after an earlier failure. The result is true only
	 * if all four pass.
	 */
	public static boolean validate(Context context, EditText nameTextField,
			EditText numberEditText, EditText dateEditText,
			EditText checkNumberEditText, CardType cardType,
			Collection<CardType> supportedCCs) {

		boolean validName = validateName(context, nameTextField);
		boolean validCardNumber = validateCreditCardNumber(context,
				numberEditText, cardType, supportedCCs) && validName;
		boolean validDate = validateDate(context, dateEditText)
				&& validCardNumber;
		boolean validCheck = validateCheckNumber(context, checkNumberEditText,
				cardType) && validDate;

		return validCheck;
	}

	/**
	 * Rejects only null or zero-length text, so a name made of spaces passes.
	 */
	public static boolean validateName(Context context,
			EditText nameTextField) {

		boolean results = true;

		String name = nameTextField.getText().toString();

		if (validateIsEmpty(name)) {
			
			results = false;
			nameTextField.setError(context.getString(R.string.card_empty_field));
		
		}

		return results;
	}

	/**
	 * Only CardType.Invalid fails here; length and checksum are not examined.
	 */
	public static boolean isValidCardType(Context context, EditText numberEditText,
                                          CardType cardType) {

		boolean results = true;

		if (cardType == CardType.Invalid) {

			results = false;
			numberEditText.setError(context
					.getString(R.string.card_number_invalid_number));
		}

		return results;

	}

	/**
	 * Clears any old error, strips whitespace, then tries in order: exact length for fixed-length
	 * types, the min-to-max range, membership in supportedCCs, and Luhn for types that use it. The
	 * first failing check sets its message and skips the rest, so an unsupported type with a wrong
	 * length reports an invalid number rather than an unsupported card.
	 */
	public static boolean validateCreditCardNumber(Context context,
			EditText numberEditText, CardType cardType,
			Collection<CardType> supportedCCs) {

		boolean results = false;
		numberEditText.setError(null);
		String cardNumber = numberEditText.getText().toString();

		if (validateIsEmpty(cardNumber)) {

			numberEditText.setError(context
					.getString(R.string.card_empty_field));

		} else {

			cardNumber = cardNumber.replaceAll("\\s", "");

			if (cardType.getMinLength() == cardType.getMaxLength()
					&& cardType.getMaxLength() != cardNumber.length()) {

				numberEditText.setError(context
						.getString(R.string.card_number_invalid_number));

			} else if (cardNumber.length() < cardType.getMinLength()
					|| cardNumber.length() > cardType.getMaxLength()) {

				numberEditText.setError(context
						.getString(R.string.card_number_invalid_number));

			} else if (!supportedCCs.contains(cardType)) {

				numberEditText.setError(context.getString(R.string.card_not_supported));

			} else if (cardType.isLuhn() && luhnCheck(cardNumber) != true) {

				numberEditText.setError(context
						.getString(R.string.card_number_invalid_number));

			} else {

				results = true;
				
			}
		}

		return results;
	}

	/**
	 * Accepts a month 01 to 12 or a prefix of one, an optional slash and up to two digits. For
	 * example, month 12 followed by a slash and two digits matches, while month 13 fails because
	 * only 0, 1 or 2 may follow a leading 1.
	 */
	public static boolean validateDateFormat(String date) {

		Pattern pattern = Pattern
				.compile("((^0(?![^1-9])[1-9]?)|(^1(?![^012])[012]?))(?![^\\/])\\/?[0-9]{0,2}$");

		Matcher matcher = pattern.matcher(date);

		if (matcher.find()) {

			return true;
		}

		return false;
	}

	public static boolean validateDate(Context context,
			EditText expirationDateEditText) {

		boolean results = false;

		expirationDateEditText.setError(null);

		String originalString = expirationDateEditText.getText().toString();

		if (validateIsEmpty(originalString)) {

			expirationDateEditText.setError(context
					.getString(R.string.card_empty_field));

		} else if (expirationDateEditText.getText().toString().length() == 5
				&& validateDateFormat(expirationDateEditText.getText()
						.toString())) {

			boolean isParseExceptionOccured = false;
			String expMonth = "";
			String expYear = "";
			expMonth = expirationDateEditText.getText().toString()
					.substring(0, 2);

			expYear = expirationDateEditText.getText().toString()
					.substring(3, 5);

			Calendar now = Calendar.getInstance(); // current date and time
			Calendar date = Calendar.getInstance();

			try {
				// Calendar months are zero-based, so MM 01 becomes 0.
				date.set(Calendar.MONTH, Integer.parseInt(expMonth) - 1);
			} catch (NumberFormatException e) {

				expirationDateEditText.setError(context
						.getString(R.string.card_date_invalid_format));
				isParseExceptionOccured = true;
			}

			try {
				// Prefixes the two-digit year with the current century: if the current year's
				// first two digits are d1 and d2, the year becomes d1*1000 + d2*100 + YY.
				date.set(
						Calendar.YEAR,
						Integer.parseInt(expYear)
								+ Character.getNumericValue(Integer.toString(
										now.get(Calendar.YEAR)).charAt(0))
								* 1000
								+ Character.getNumericValue(Integer.toString(
										now.get(Calendar.YEAR)).charAt(1))
								* 100);
			} catch (NumberFormatException e) {

				expirationDateEditText.setError(context
						.getString(R.string.card_date_invalid_format));
				isParseExceptionOccured = true;
			}
			if (!isParseExceptionOccured) {

				// Moving to the last day of the month at 23:59 lets a card expiring this month
				// pass until that month ends.
				date.set(Calendar.DAY_OF_MONTH,
						date.getActualMaximum(Calendar.DAY_OF_MONTH));

				date.set(Calendar.HOUR_OF_DAY, 23);
				date.set(Calendar.MINUTE, 59);

				if (date.before(now)) {

					expirationDateEditText.setError(context
							.getString(R.string.card_date_invalid_date));
				} else {

					results = true;
				}
			}
		} else {

			expirationDateEditText.setError(context
					.getString(R.string.card_date_invalid_date));
		}

		return results;
	}

	/**
	 * Checks length only: American Express accepts its CVC length or one less, and every other
	 * type needs exactly three characters.
	 */
	public static boolean validateCheckNumber(Context context,
			EditText checkNumberEditText, CardType cardType) {

		boolean results = false;

		checkNumberEditText.setError(null);

		String checkNumberString = checkNumberEditText.getText().toString();

		if (validateIsEmpty(checkNumberString)) {

			checkNumberEditText.setError(context
					.getString(R.string.card_empty_field));

		} else if (cardType == CardType.AmericanExpress) {

			if (checkNumberEditText.length() != CardType.AmericanExpress
					.getCVCLength()
					&& checkNumberEditText.length() != CardType.AmericanExpress
							.getCVCLength() - 1) {

				checkNumberEditText.setError(context
						.getString(R.string.card_cvv_invalid_number));

			} else {

				results = true;
			}
		} else if (checkNumberEditText.getText().length() != 3) {

			checkNumberEditText.setError(context
					.getString(R.string.card_cvv_invalid_number));
		} else {

			results = true;
		}
		return results;
	}

	/**
	 * Text that parseLong rejects, such as letters or more digits than a long holds, gives false.
	 * Leading zeros are lost in the parse, but this doesn't change the result because a zero adds
	 * nothing to the sum.
	 */
	public static boolean luhnCheck(String cardNumber) {

		boolean result = false;

		if (!TextUtils.isEmpty(cardNumber)) {
			try {
				long number = Long.parseLong(cardNumber);
				result = luhnCheck(number);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	/**
	 * Walks from the rightmost digit, doubling every second digit and subtracting 9 from any
	 * double above 9, then requires the sum to be a multiple of 10. For example, 18 gives 8 + 2 =
	 * 10 and passes, while 19 gives 9 + 2 = 11 and fails.
	 */
	public static boolean luhnCheck(long cardNumber) {

		String number = String.valueOf(cardNumber);

		int length = number.length() - 1;
		int digit;
		int sum = 0;
		boolean alternate = false;
		for (int i = length; i >= 0; i--) {
			digit = Integer.parseInt(number.substring(i, i + 1));
			if (alternate) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
			alternate = (alternate == false);
		}
		return (sum % 10 == 0);
	}

}
