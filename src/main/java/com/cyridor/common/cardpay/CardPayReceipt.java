package com.cyridor.common.cardpay;

/**
 * The receipt of a paid job; the details have the shape of the request's, extra_amount being the
 * tip.
 */
public class CardPayReceipt {
    public long job_id;
    public String token;
    public CardPayRequest.ChargeDetails charge_details;
    public CardPayRequest.CompanyDetails company_details;
    public CardPayRequest.TripDetails trip_details;
}
