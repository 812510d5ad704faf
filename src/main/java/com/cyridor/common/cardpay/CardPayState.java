package com.cyridor.common.cardpay;

/**
 * Where the card payment of a job stands: 0-2 requested, 5-6 processing, 8 paid, anything else
 * failed (21 cancelled by the client, 22 by the driver, 102 internal error).
 */
public class CardPayState {
    public int status;
}
