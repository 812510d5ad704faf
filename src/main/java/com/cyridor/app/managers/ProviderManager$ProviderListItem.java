package com.cyridor.app.managers;

import com.cyridor.datatypes.Provider;
import com.cyridor.datatypes.RideFare;
import com.cyridor.datatypes.RideSlot;
import com.cyridor.job.requirement.Requirement;

import java.util.List;

/**
 * One provider row with its fare, slot, card processor and requirements from the same response.
 * Fields stay null when absent; mDistance is measured from the last query location.
 */
public class ProviderManager$ProviderListItem {

    public Provider mProvider = null;
    public RideFare mFare = null;
    public RideSlot mSlot = null;
    public int mCardPayProcessor = 0;
    public List<Requirement> mReqs = null;

    public float mDistance = 0;


}
