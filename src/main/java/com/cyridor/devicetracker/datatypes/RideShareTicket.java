package com.cyridor.devicetracker.datatypes;

/**
 * Ride-share ticket of a joined job, mapped with Jackson from {"verification_state": …}.
 */
public class RideShareTicket
{
	public enum VerificationState
	{
		PENDING, ACCEPTED, DENIED
	}

	public VerificationState verification_state;
}
