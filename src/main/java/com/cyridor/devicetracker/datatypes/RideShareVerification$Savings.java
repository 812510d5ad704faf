/*
 * Holds a currency with total and CO2 savings figures, tied to the RideShareVerification given at
 * construction.
 */
package com.cyridor.devicetracker.datatypes;

public class RideShareVerification$Savings {
    String currency;
    int totalSavings;
    int totalCO2Savings;

    final RideShareVerification verification;
    public RideShareVerification$Savings(RideShareVerification verification) {
        this.verification=verification;

    }

}
