/*
 * Supplies the time-unit words and the ASAP text that the time formatter asks for, reading them
 * from the app's string resources. The day-of-month format is the exception and comes from the
 * branding settings.
 */
package com.cyridor.app.activity.util;

import android.content.res.Resources;

import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.sharedresources.R;
import com.cyridor.util.TimeFormatter;

public class TimeFormatterResourceProxy implements TimeFormatter.ResourceProxy
{

    /**
     * Set once in the constructor and used for every lookup; a null value makes any
     * resource-backed case throw.
     */
    Resources mResources;

    public TimeFormatterResourceProxy(Resources resources)
    {

        mResources = resources;

    }

    @Override
    public String getString(TimeFormatter.ResourceProxy.StringId id)
    {
        // Returned unchanged for any StringId without a case below.
        String result = "";
        // Each case makes one call and breaks, so a lookup never falls through into a later case.
        switch (id)
        {

            case hour_short:
                result = mResources.getString(R.string.time_hour_short);
                break;

            case hour_long:
                result = mResources.getString(R.string.time_hour_long);
                break;

            case hours_long:
                result = mResources.getString(R.string.time_hours_long);
                break;

            case minute_short:
                result = mResources.getString(R.string.time_minute_short);
                break;

            case minute_long:
                result = mResources.getString(R.string.time_minute_long);
                break;

            case minutes_long:
                result = mResources.getString(R.string.time_minutes_long);
                break;

            case second_short:
                result = mResources.getString(R.string.time_second_short);
                break;

            case second_long:
                result = mResources.getString(R.string.time_second_long);
                break;

            case seconds_long:
                result = mResources.getString(R.string.time_seconds_long);
                break;

            case asap:
                result = mResources.getString(R.string.time_ASAP);
                break;
            // Unlike the other cases, this one does not touch mResources, so it works whatever
            // resources were passed in.
            case format_day_of_month:
                result = CyriDorBrandingSettings.getDayOfMonthFormat();
                break;
        }
        return result;
    }

}
