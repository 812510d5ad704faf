/*
 * Holds the three counts that calculateStats returns, with no behaviour.
 */
package com.cyridor.devicetracker.bus;

/**
 * Result of SpaceCalculator.calculateStats.
 */
public class SpaceCalculator$CountStats
{
    public int mMax;
    public int mTotal;
    public int mStops;
}
