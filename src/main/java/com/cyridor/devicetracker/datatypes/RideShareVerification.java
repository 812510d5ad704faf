package com.cyridor.devicetracker.datatypes;

/**
 * Owner of the RideShareVerification$RequestingClient, $Ride and $Savings parts.
 */
public class RideShareVerification
{
}
