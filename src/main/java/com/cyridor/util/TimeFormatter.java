/*
 * Turns epoch milliseconds and second counts into display strings for job pickup times, clocks and
 * durations. Localized words come from a ResourceProxy set by init, and the configurable date and
 * time patterns come from setupDateAndTime. Before init runs, methods that read the proxy throw
 * NullPointerException; before setupDateAndTime runs, the jobWhenStringDate/Time methods return
 * null. The shared static formatters and Calendar are mutable, so the fixed clocks and the day
 * comparison lock on them. Methods whose pattern varies build a fresh SimpleDateFormat on each
 * call.
 */
package com.cyridor.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint({
        "SimpleDateFormat", "DefaultLocale"
})
public class TimeFormatter
{
    public static SimpleDateFormat mDateFormat;
    public static SimpleDateFormat mTimeFormat;

    public static final TimeZone   sTimeZone       = TimeZone.getTimeZone("UTC");

    // isDifferentDay uses this default-zone calendar and locks on it, because setTimeInMillis
    // changes its state.
    public static final Calendar   calendar        = Calendar.getInstance();

    static final SimpleDateFormat  mFineClock      = new SimpleDateFormat("HH:mm:ss");

    static final SimpleDateFormat  mMinuteClock    = new SimpleDateFormat("HH:mm");

    private static ResourceProxy   sResources;

    public static void init(ResourceProxy rp)
    {
        sResources = rp;
    }

    private static String dayOfMonthFormat()
    {
        return sResources.getString(ResourceProxy.StringId.format_day_of_month);
    }

    // A value of 0 means as soon as possible. Otherwise the day-of-month prefix is added only when
    // the time falls on a different day from now, as judged by isDifferentDay in the device's time
    // zone.
    public static String jobWhenToString(long when)
    {
        if (when == 0)
        {
            return sResources.getString(ResourceProxy.StringId.asap);
        }
        else
        {
            boolean differentDays = isDifferentDay(when, System.currentTimeMillis());
            // dayOfMonthFormat returns a localized pattern that is placed before the clock
            // pattern.
            String pattern = differentDays ? (dayOfMonthFormat() + " HH:mm") : "HH:mm";
            SimpleDateFormat date = new SimpleDateFormat(pattern);
            return date.format(new Date(when));
        }

    }

    public static String getFineClock(Date time)
    {
        // SimpleDateFormat keeps mutable state between format calls, so each shared clock is used
        // under its own lock.
        synchronized (mFineClock)
        {
            return mFineClock.format(time);
        }
    }

    public static String getClock(Date time)
    {
        synchronized (mMinuteClock)
        {
            return mMinuteClock.format(time);
        }
    }

    // Compares only the day-of-year number in the default zone, so the same date in different
    // years counts as the same day.
    public static boolean isDifferentDay(long time, long time2)
    {
        synchronized (calendar)
        {
            calendar.setTimeInMillis(time);
            int t = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(time2);
            int t2 = calendar.get(Calendar.DAY_OF_YEAR);
            return t != t2;
        }
    }

    // Formats in UTC after adding offset milliseconds, so the offset chooses the zone shown; for
    // example, 10:00 UTC with offset 3600000 prints 11:00. The date prefix depends on how far
    // ahead of now the time is, not on the calendar day.
    public static String jobWhenToString(long when, int offset)
    {
        if (when == 0)
        {
            return sResources.getString(ResourceProxy.StringId.asap);
        }
        else
        {
            // show the day when the job is more than 22 hours ahead
            boolean bTime = (when - System.currentTimeMillis() > 22 * 3600 * 1000);
            boolean bDate = bTime;

            SimpleDateFormat date = new SimpleDateFormat(bDate ? (dayOfMonthFormat() + " HH:mm") : "HH:mm");
            date.setTimeZone(sTimeZone);
            return date.format(new Date(when + (long)offset));
        }
    }
    
    // A nonzero offset shifts the time by that offset minus the device zone's offset at that
    // instant, including daylight saving. Formatting in the device zone then shows the target
    // zone's wall clock: with the device at UTC+1 and offset 10800000, 12:00 UTC prints 15:00. An
    // offset of zero leaves device local time.
    public static String timeStringFromTimeMillis( long pickupTime, long currentTimeZoneOffset ) {
        GregorianCalendar calendar = new GregorianCalendar();
        TimeZone tz = calendar.getTimeZone();
        long currentTimeZoneDTSOffset = tz.getOffset(pickupTime);
        long offsetFromCurrentTimeZone = currentTimeZoneOffset;

        if (offsetFromCurrentTimeZone != 0) {
            pickupTime = pickupTime + offsetFromCurrentTimeZone - currentTimeZoneDTSOffset;

        }
        return jobWhenStringDate(pickupTime)+" "+jobWhenStringTime(pickupTime);
    }

    public static void setupDateAndTime(String dateFormat, String timeFormat)
    {
        mDateFormat = new SimpleDateFormat(dateFormat);
        mTimeFormat = new SimpleDateFormat(timeFormat);
    }

    public static String jobWhenStringDate(long time)
    {
        if (mDateFormat != null)
        {
            return mDateFormat.format(new Date(time));
        }
        
        return null;
    }
    // Works like timeStringFromTimeMillis, but subtracts the formatter zone's raw offset, which
    // ignores daylight saving.
    public static String jobWhenStringDate(long time, int offset)
    {
        if (mDateFormat != null)
        {
            long currentTimeZoneDTSOffset = mDateFormat.getTimeZone().getRawOffset();
            time = time + (long)offset - currentTimeZoneDTSOffset;
            return mDateFormat.format(new Date(time));
        }
        
        return null;
    }
    // A zone offset of 0 means device local time, unshifted.
    public static String jobWhenStringDateOptionalTzo(long when,int tzo){
        if(tzo==0){
            return jobWhenStringDate(when);
        }else{
            return jobWhenStringDate(when, tzo);
        }
    }

    public static String jobWhenStringTime(long time)
    {
        if (mTimeFormat != null)
        {
            return mTimeFormat.format(new Date(time));
        }

        return null;
    }
    public static String jobWhenStringTime(long time, int offset)
    {

        if (mTimeFormat != null)
        {
            long currentTimeZoneDTSOffset = mTimeFormat.getTimeZone().getRawOffset();
            time = time + (long)offset - currentTimeZoneDTSOffset;
            return mTimeFormat.format(new Date(time));
        }

        return null;
    }
    public static String jobWhenStringTimeOptionalTzo(long when,int tzo){
        if(tzo==0){
            return jobWhenStringTime(when);
        }else{
            return jobWhenStringTime(when, tzo);
        }
    }

    // Seconds below a whole minute are dropped; 3725 gives "1h2min" and 59 gives "0min".
    public static String durationToString(int seconds)
    {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int extra = minutes % 60;
        if (hours > 0)
        {
            return String.format("%dh%dmin", hours, extra);
        }
        else
        {
            return String.format("%dmin", extra);
        }
    }

    // Precision drops as the duration grows: 3725 gives "1h2m", 650 gives "10m", 125 gives "2m05s"
    // and 7 gives "07s".
    public static String fineDurationToString(int seconds)
    {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int extra = minutes % 60;
        int secs = seconds % 60;
        if (hours > 0)
        {
            return String.format("%dh%dm", hours, extra);
        }
        else if (extra > 9)
        {
            return String.format("%dm", extra);
        }
        else if (extra > 0)
        {
            return String.format("%dm%s%ds", extra, secs < 10 ? "0" : "", secs);
        }
        else
        {
            return String.format("%s%ds", secs < 10 ? "0" : "", secs);
        }

    }

    // Each field is padded to two digits: 3725 gives "01:02:05" and 125 gives "02:05". Hours of
    // 100 or more print all their digits.
    public static String digitalDurationToString(int seconds)
    {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int extra = minutes % 60;
        int secs = seconds % 60;
        if (hours > 0)
        {
            return String.format("%s:%s:%s", (hours < 10 ? "0" : "") + hours, (extra < 10 ? "0" : "") + extra,
                    (secs < 10 ? "0" : "") + secs);
        }
        else
        {
            return String.format("%s:%s", (extra < 10 ? "0" : "") + extra, (secs < 10 ? "0" : "") + secs);
        }

    }

    // Hours appear only when nonzero, and minutes appear when nonzero or when there are no hours.
    // So 7200 gives only the hours part, and 30 gives "0" with the singular minute word, since
    // only counts above 1 take the plural.
    public static String longDurationToString(int seconds)
    {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int extra = minutes % 60;
        String text = "";
        if (hours > 0)
        {
            text += String.format("%d %s", hours,
                    sResources.getString(hours > 1 ? ResourceProxy.StringId.hours_long : ResourceProxy.StringId.hour_long));
            if (extra > 0)
            {
                text += " ";
            }
        }

        if (extra > 0 || hours == 0)
        {
            text += String.format("%d %s", extra,
                    sResources.getString(extra > 1 ? ResourceProxy.StringId.minutes_long : ResourceProxy.StringId.minute_long));
        }
        return text;
    }
    
    // Scales each entry by mul before formatting, for example minutes with mul 60; the product is
    // computed as an int.
    public static String [] longDurationToString(int []times,int mul)
    {
        String sa[]=new String[times.length];
        for(int i=0;i<times.length;i++)
        {
         sa[i]=TimeFormatter.longDurationToString(times[i]*mul);   
        }
        return sa;
    }
    
    // Converts seconds since midnight to zero-padded HH:mm, dropping the seconds; 45300 gives
    // "12:35".
    public static String daySecondsToClock(int dayTime)
    {
        int minutes = dayTime / 60;
        int hours = minutes / 60;
        int extra = minutes % 60;
        return String.format("%s:%s", (hours < 10 ? "0" : "") + hours, (extra < 10 ? "0" : "") + extra);
    }

    /**
     * Looks up the localized words and formats the formatter needs.
     */
    public interface ResourceProxy {
        /**
         * Of these keys, this class reads only asap, format_day_of_month, hour_long, hours_long,
         * minute_long and minutes_long.
         */
        enum StringId {
            hour_short, hour_long, hours_long,
            minute_short, minute_long, minutes_long,
            second_short, second_long, seconds_long,
            asap, format_day_of_month
        }

        String getString(StringId id);
    }
}
