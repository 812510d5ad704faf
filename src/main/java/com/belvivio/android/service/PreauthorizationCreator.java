/*
 * Parcelable.Creator for Preauthorization that rebuilds instances through Preauthorization's
 * Parcel constructor and allocates typed arrays for parcel array reads.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.api.Preauthorization;

/**
 * Parcelable Preauthorization object creator
 * 
 */
public final class PreauthorizationCreator implements Parcelable.Creator<Preauthorization> {
	@Override
	public final Preauthorization createFromParcel(Parcel source) {
		
		return new Preauthorization(source);
	}

	@Override
	public final Preauthorization[] newArray(int size) {
		
		return new Preauthorization[size];
	}
}
