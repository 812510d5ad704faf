/*
 * Formats amounts stored in thousandths as strings with two decimals, optionally prefixed by a
 * currency and a space; for example, 12340 with "EUR" gives "EUR 12.34".
 */
package com.cyridor.util;

import java.text.DecimalFormat;

public class PriceFormatter
{

    public static String formatAmount(long amount, String currency)
    {
        if (currency != null)
        {
            return currency + " " + formatAmount(amount);
        }
        return formatAmount(amount);

    }

    static DecimalFormat df = new DecimalFormat("0.00");

    public static String formatAmount(long amount)
    {
        return df.format(amount / 1000.0);

    }
}
