package com.cyridor.devicetracker.datatypes;

/**
 * Definitions shared by the job offer types.
 */
public interface JobOfferDefs
{
}
