package com.cyridor.geo;

import android.location.Address;

/**
 * Works over the address found for a location before the listener gets it. This one leaves it as
 * it is; AsyncGeocoder.setLocationAddressProcessor sets another.
 */
public class AddressProcessor {
	public Address process(Address address) {
		return address;
	}
}
