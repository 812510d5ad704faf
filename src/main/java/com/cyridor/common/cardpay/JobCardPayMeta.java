package com.cyridor.common.cardpay;

/**
 * One card payment of a job in the payment history. Amounts are in thousandths of the currency
 * unit; times in ms.
 */
public class JobCardPayMeta {
    public long job_id;
    public String company_name;
    public String currency;
    public long total_amount;
    public long ts_requested;
    public long ts_closed;
}
