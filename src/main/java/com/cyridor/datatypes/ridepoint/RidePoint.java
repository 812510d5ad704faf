package com.cyridor.datatypes.ridepoint;

/**
 * The pickup (type 0) or destination (type 1) of a booking. It has no location until one is set.
 */
public class RidePoint {

	private final int mType;
	private Location mLocation = null;

	public RidePoint(int type) {
		mType = type;
	}

	public Location getLocation() {
		return mLocation;
	}

	public void setLocation(Location location) {
		mLocation = location;
	}

	public boolean isValid() {
		return mLocation != null && mLocation.isValid();
	}

	/**
	 * Null while no location is set.
	 */
	public String stringifyLocal() {
		return mLocation != null ? mLocation.stringifyLocal() : null;
	}
}
