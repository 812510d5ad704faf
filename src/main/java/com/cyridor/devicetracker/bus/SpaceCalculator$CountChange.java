/*
 * Pairs a count delta with a stop index; sorting orders changes by stop index alone.
 */
package com.cyridor.devicetracker.bus;

public class SpaceCalculator$CountChange implements Comparable
{
    int mDelta;
    int mIndex;

    // ordered by stop index only
    @Override
    public int compareTo(Object o)
    {
        return (this.mIndex - ((SpaceCalculator$CountChange) o).mIndex);
    }
}
