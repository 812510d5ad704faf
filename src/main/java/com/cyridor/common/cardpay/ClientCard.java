package com.cyridor.common.cardpay;

/**
 * A card the user has registered. company_id -1 means the card is not tied to one company.
 */
public class ClientCard {
    public long id;
    public long entity_id;
    public int company_id;
    public String masked_number;
    public String brand;
    public int processor;
    public String merchant_name;
}
