/*
 * Holds the requesting client's name, phone and picture URL, tied to the RideShareVerification
 * given at construction.
 */
package com.cyridor.devicetracker.datatypes;

public class RideShareVerification$RequestingClient {
    public String name;
    public String phone;
    public String pictureUrl;

    final RideShareVerification verification;
    public RideShareVerification$RequestingClient(RideShareVerification verification) {
        this.verification=verification;
    }
}
