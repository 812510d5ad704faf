package com.cyridor.devicetracker.bus;

/**
 * A booking on a bus run: one more seat taken at mIn and freed at mOut.
 */
public class SpaceCalculator$Booking
{
    public long mId;
    public SpaceCalculator$CountChange mIn;
    public SpaceCalculator$CountChange mOut;
}
