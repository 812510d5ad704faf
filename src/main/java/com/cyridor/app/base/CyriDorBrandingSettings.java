/*
 * Holds branding colour and text strings as statics that CyriDorAppBase.onCreate fills, and turns
 * the colour strings into Android colour ints on each getter call.
 */
package com.cyridor.app.base;

import android.graphics.Color;

public class CyriDorBrandingSettings {
    public static String backgroundColor;
    public static String backgroundDarkColor;
    public static String signal_color1;
    public static String signal_color2;
    public static String textTitleColor;
    public static String signal1;
    public static String signal2;
    public static String signal3;

    public static int getBackgroundColor(){return toColorInt(backgroundColor);}

    public static int getBackgroundDarkColor(){return toColorInt(backgroundDarkColor);}

    public static int getTextTitleColor(){return toColorInt(textTitleColor);}

    public static int getSignalColor1(){return toColorInt(signal_color1);}

    public static int getSignalColor2(){return toColorInt(signal_color2);}

    /** Tab strip colours: the selected-tab line in the title colour, dividers in the dark colour. */
    public static int getAccentColor(){return toColorInt(textTitleColor);}

    public static int getIndicatorColor(){return toColorInt(textTitleColor);}

    public static int getDividerColor(){return toColorInt(backgroundDarkColor);}

    /**
     * Expands the three-digit shorthand before parsing, because Color.parseColor takes #RRGGBB,
     * #AARRGGBB or colour names: "#f0a" becomes "#ff00aa". The string must not be null, and
     * anything parseColor rejects throws IllegalArgumentException.
     */
    private static int toColorInt(String colorStr) {
        if (colorStr.length() == 4 && colorStr.startsWith("#")) {
            colorStr = '#' + colorStr.substring(1,2)
                    + colorStr.substring(1,2)
                    + colorStr.substring(2,3)
                    + colorStr.substring(2,3)
                    + colorStr.substring(3,4)
                    + colorStr.substring(3,4);
        }
        return Color.parseColor(colorStr);
    }

    /**
     * Pattern string for the day of month, copied from the branding formats.
     */
    public static String formatDayOfMonth;

    public static String getDayOfMonthFormat() {
        return formatDayOfMonth;
    }
}
