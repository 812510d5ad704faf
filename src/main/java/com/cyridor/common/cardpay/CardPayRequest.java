package com.cyridor.common.cardpay;

/**
 * A payment request for a finished job. Amounts are in thousandths of the currency unit.
 */
public class CardPayRequest {
    public long job_id;
    public ChargeDetails charge_details;
    public CompanyDetails company_details;
    public TripDetails trip_details;

    public static class ChargeDetails {
        public String currency;
        public long base_amount;
        public long extra_amount;
        public long total_amount;
        public String brand_card;
        public String masked_card;
    }

    public static class CompanyDetails {
        public String name;
    }

    /**
     * pick_up_time is in ms.
     */
    public static class TripDetails {
        public String pick_up;
        public long pick_up_time;
        public String drop_off;
    }
}
