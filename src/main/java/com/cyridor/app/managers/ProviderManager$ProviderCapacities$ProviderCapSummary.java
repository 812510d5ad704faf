package com.cyridor.app.managers;

import com.cyridor.app.sharedresources.R$string;
import com.cyridor.common.data.provider.ProviderCaps;
import com.cyridor.common.data.vehicle.VehicleVersion;

/**
 * One selectable vehicle type, holding the largest seat, luggage and wheelchair counts seen for
 * that type across providers.
 */
public class ProviderManager$ProviderCapacities$ProviderCapSummary {

    public String name;
    public int type;
    public int seats;
    public int luggage;
    public int wc;

    final ProviderManager$ProviderCapacities capacities;

    public ProviderManager$ProviderCapacities$ProviderCapSummary(ProviderManager$ProviderCapacities capacities){
        this.capacities = capacities;
    }

    public ProviderManager$ProviderCapacities$ProviderCapSummary(ProviderManager$ProviderCapacities pc, String name, int type, int seats, int luggage, int wc){
        this.capacities = pc;
        this.name = name;
        this.type = type;
        this.seats = seats;
        this.luggage = luggage;
        this.wc = wc;
    }

    /**
     * Equality is by type only. List lookups therefore treat summaries with the same type as one
     * entry, whatever their name or capacities.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ProviderManager$ProviderCapacities$ProviderCapSummary)
                && (this.type==((ProviderManager$ProviderCapacities$ProviderCapSummary)obj).type);
    }

    /**
     * Returns null if a matching vehicle version can take the given load,
     * otherwise a message explaining why not.
     */
    public String isValidForProviderCaps(ProviderCaps pc, int passengers, int bags, int wc){
        // A type of 0 matches every version. The first version that fits returns null. Otherwise
        // the reason from the last matching version is returned, or the unsupported message when
        // no version matches.
        String reason = capacities.manager.mApp.getResources().getString(R$string.vehicle_type_unsupported);
        for(VehicleVersion vv : pc.vehicle_versions) {
            if( (this.type==vv.type) || (this.type==0)){
                if(passengers > vv.seats) {
                    reason = capacities.manager.mApp.getResources().getString(R$string.vehicle_type_too_many_passengers, vv.seats);
                } else if(bags > vv.luggage) {
                    reason = capacities.manager.mApp.getResources().getString(R$string.vehicle_type_too_many_bags, vv.luggage);
                } else if(wc <= vv.wc) {
                    reason = null;
                    break;
                } else {
                    reason = capacities.manager.mApp.getResources().getString(R$string.vehicle_type_too_many_wheelchairs, vv.wc);
                }
            }

        }
        return reason;
    }

}
