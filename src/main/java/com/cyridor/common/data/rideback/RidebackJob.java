package com.cyridor.common.data.rideback;

/**
 * A vehicle returning from a ride that can take a passenger on the way. Times are in seconds,
 * amounts in thousandths of the currency unit.
 */
public class RidebackJob {
    public String rideback_id;
    public int company_id;
    public int provider_idx;
    public String provider_name;
    public Saving saving;
    public Window pick_up_window;
    public int timezone_offset;

    public static class Saving {
        public Fare fare;
    }

    public static class Fare {
        public String currency;
        public long saved_amount;
    }

    public static class Window {
        public long start;
        public long end;
    }
}
