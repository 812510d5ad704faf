/*
 * Builds, once init has run, a lookup from lower-case ISO code to country and a name-sorted list
 * of the same country objects, both from the regions libphonenumber supports. Names come from the
 * default locale at the time init runs, so calling init again after a language change refreshes
 * them. getCountries hands out the live list, not a copy.
 */
package com.cyridor.app.activity.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * The countries a phone number can belong to (the regions libphonenumber knows), keyed by their
 * lower-case ISO 3166 code, with names in the device language and the calling code.
 */
public class CountryUtils
{
    public static class CountryNameISO
    {
        public String countryName;
        public String countryISO;
        public int phoneCode;
    }

    /**
     * Not cleared by init, but each region overwrites its own entry, so calling init twice leaves
     * no duplicates.
     */
    public static HashMap<String, CountryNameISO> mCountryMap = new HashMap<String, CountryNameISO>();
    static ArrayList<CountryNameISO> sCountries = new ArrayList<CountryNameISO>();

    public static void init()
    {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        sCountries.clear();
        for (String region : phoneUtil.getSupportedRegions()) {
            CountryNameISO country = new CountryNameISO();
            country.countryISO = region.toLowerCase(Locale.US);
            // A Locale with an empty language and only the region gives the country's display name
            // in the default locale.
            country.countryName = new Locale("", region).getDisplayCountry();
            country.phoneCode = phoneUtil.getCountryCodeForRegion(region);
            mCountryMap.put(country.countryISO, country);
            sCountries.add(country);
        }
        Collections.sort(sCountries, new Comparator<CountryNameISO>() {
            @Override
            public int compare(CountryNameISO a, CountryNameISO b) {
                // Plain String.compareTo orders by character code, not by the rules of the device
                // language.
                return a.countryName.compareTo(b.countryName);
            }
        });
    }

    /**
     * Sorted by name.
     */
    public static ArrayList<CountryNameISO> getCountries()
    {
        // Empty until init has run.
        return sCountries;
    }
}
