package com.cyridor.app.managers;

import java.util.Calendar;

/**
 * The time a booking is for, held in a Calendar in the device's time zone; new instances hold the
 * time they were made.
 */
public class TaxiWhenTime {

    private final Calendar mCalendar = Calendar.getInstance();

    public Calendar getCalendar() {
        return mCalendar;
    }

    public long getTimeInMillis() {
        return mCalendar.getTimeInMillis();
    }

    public void setTimeInMillis(long millis) {
        mCalendar.setTimeInMillis(millis);
    }

    public void set(int field, int value) {
        mCalendar.set(field, value);
    }
}
