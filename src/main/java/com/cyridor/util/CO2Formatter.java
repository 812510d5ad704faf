package com.cyridor.util;

import java.text.DecimalFormat;

public class CO2Formatter
{
    static DecimalFormat df = new DecimalFormat("0.0");

    /**
     * grams of CO2 shown in kilograms, e.g. 1250 gives "1.3 kg".
     */
    public static String formatAmount(int grams)
    {
        return df.format(grams / 1000.0) + " kg";
    }
}
