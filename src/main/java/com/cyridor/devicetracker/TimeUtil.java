package com.cyridor.devicetracker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class TimeUtil
{
	/**
	 * Order fixes the day numbers: index i is day i+1, matching sWeekdayStringToNumber.
	 */
	public static String[] sShortWeekdays = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
	
	public static final HashMap<String, Integer> sWeekdayStringToNumber = new HashMap<String, Integer>();
	static
	{
		sWeekdayStringToNumber.put("mon", 1);
		sWeekdayStringToNumber.put("tue", 2);
		sWeekdayStringToNumber.put("wed", 3);
		sWeekdayStringToNumber.put("thu", 4);
		sWeekdayStringToNumber.put("fri", 5);
		sWeekdayStringToNumber.put("sat", 6);
		sWeekdayStringToNumber.put("sun", 7);
	}
	
	
    /** Get number of day (1=MON, 7=SUN) */
    public static Integer getDayOfWeek(String s)
    {
        // Returns null for any name not in the map, such as "Mon".
        return sWeekdayStringToNumber.get(s);
    }

    public static int getNextDayOfWeek(int dayOfWeek)
    {
    	// Wraps 7 to 1; 1..6 step up by one.
    	return (dayOfWeek % 7) + 1;
    }

    /** Return milliseconds from 1970 to midnight of given date,
     *  where the date is packed as year * 10000 + month * 100 + day
     *  and the month is passed to GregorianCalendar as is.
     */
	public static long getDateMidnightMillis(int date)
	{
	    int year = date / 10000;
	    int monthDay = date - 10000 * year;
	    int month = monthDay / 100;
	    int day = monthDay - 100 * month;

	    // Built in the default time zone, so the result is local midnight.
	    Calendar gc = new GregorianCalendar(year, month, day);
	    return gc.getTimeInMillis();
	}
}
