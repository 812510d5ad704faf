package com.cyridor.common.data.vehicle;

/**
 * The capacity of one version of a vehicle type: seats, pieces of luggage and wheelchairs.
 */
public class VehicleVersion {
    public int type;
    public int seats;
    public int luggage;
    public int wc;
}
