package com.cyridor.devicetracker;

/**
 * A timetable date: the date packed as yyyymmdd and its day of week (1=MON, 7=SUN).
 */
public class TTDate
{
	public int mDate;
	public int mDayOfWeek;
}
