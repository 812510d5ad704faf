package com.cyridor.common.data.provider;

import com.cyridor.common.data.vehicle.VehicleType;
import com.cyridor.common.data.vehicle.VehicleVersion;

/**
 * The vehicle types and versions a provider (index pidx, dispatch company company_id) offers.
 */
public class ProviderCaps {
    public int company_id;
    public int pidx;
    public VehicleType[] vehicle_types;
    public VehicleVersion[] vehicle_versions;
}
