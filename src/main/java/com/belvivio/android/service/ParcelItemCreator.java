/*
 * Parcelable creator that rebuilds BridgeProcessingRedirect objects from a Parcel and allocates
 * typed arrays for them, as Android's Parcel machinery requires of a Parcelable.Creator.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelItemCreator implements Parcelable.Creator<BridgeProcessingRedirect> {

    private static BridgeProcessingRedirect createItem(final Parcel in) {
        return new BridgeProcessingRedirect(in);
    }

    private static BridgeProcessingRedirect[] createItemArray(final int size) {
        return new BridgeProcessingRedirect[size];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BridgeProcessingRedirect createFromParcel(final Parcel in) {
        // Delegates to the class's Parcel constructor, which has to read values in the same order
        // they were written.
        return new BridgeProcessingRedirect(in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BridgeProcessingRedirect[] newArray(final int size) {
        // Returns an array of nulls of the given size for the framework to fill.
        return new BridgeProcessingRedirect[size];
    }

}
