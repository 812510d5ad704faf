package com.cyridor.common.data.settings;

/**
 * Date and time patterns (SimpleDateFormat) and the unit system ("metric" or "imperial").
 */
public class FormatSettings {
    public String day_of_month;
    public String full_date;
    public String full_time;
    public String unitsystem;
}
