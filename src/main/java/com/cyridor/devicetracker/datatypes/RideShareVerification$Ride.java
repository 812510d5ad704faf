/*
 * Holds a ride's duration, pickup timestamp and passenger count, tied to the RideShareVerification
 * given at construction.
 */
package com.cyridor.devicetracker.datatypes;

public class RideShareVerification$Ride {

    public long duration;
    public long pickUpTimestamp;
    public int passengerAmount;

    final RideShareVerification verification;
    public RideShareVerification$Ride(RideShareVerification verification) {
        this.verification=verification;

    }
}
