/*
 * Holds a count together with a start and end stop index.
 */
package com.cyridor.devicetracker.bus;

public class SpaceCalculator$Leg
{
    int mCount;
    int mEndIndex;
    int mStartIndex;
}
