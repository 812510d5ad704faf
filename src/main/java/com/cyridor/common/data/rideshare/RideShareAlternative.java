package com.cyridor.common.data.rideshare;

/**
 * A ride as it would be when shared. Times and durations are in seconds, amounts in thousandths of
 * the currency unit, saved_co2 in grams.
 */
public class RideShareAlternative {
    public int passenger_count;
    public Savings savings;
    public long expected_pickup;
    public int timezone_offset;
    public long duration;

    public static class Savings {
        public Fare fare;
        public Env env;
    }

    public static class Fare {
        public String currency;
        public long saved_amount;
        public long base_amount;
    }

    public static class Env {
        public int saved_co2;
    }
}
