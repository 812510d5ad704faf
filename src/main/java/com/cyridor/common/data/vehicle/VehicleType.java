/*
 * A vehicle type: its id and name, listed in ProviderCaps.vehicle_types.
 */
package com.cyridor.common.data.vehicle;

public class VehicleType {
    public int id;
    public String name;
}
