package com.cyridor.app.managers;

import android.util.Log;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.adapter.VehicleTypesRecyclerAdapter$VehicleTypeWrapper;
import com.cyridor.app.sharedresources.R$string;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.common.data.provider.ProviderCaps;
import com.cyridor.common.data.vehicle.VehicleType;
import com.cyridor.common.data.vehicle.VehicleVersion;
import com.cyridor.datatypes.Provider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the capacity data from the last "caps" response and derives one summary per vehicle type.
 */
public class ProviderManager$ProviderCapacities {

    final ProviderManager manager;

    public ArrayList<ProviderCaps> allProviderCaps;
    public ArrayList<Provider> allProviders;
    public ArrayList<ProviderManager$ProviderCapacities$ProviderCapSummary> providerCapSummaries;
    public ArrayList<VehicleTypesRecyclerAdapter$VehicleTypeWrapper> vehicleTypeWrappers;
    public long timestamp;
    public boolean loading;

    public ProviderManager$ProviderCapacities(ProviderManager pm){
        this.manager = pm;
        this.timestamp = 0;
        this.allProviderCaps = new ArrayList<>();
        this.allProviders = new ArrayList<>();
        this.providerCapSummaries = new ArrayList<>();
        this.vehicleTypeWrappers = new ArrayList<>();
        this.loading = false;
    }

    public void clearProviderCaps(){
        allProviderCaps.clear();
        allProviders.clear();
        providerCapSummaries.clear();
        vehicleTypeWrappers.clear();
    }

    /**
     * Replaces all current data. Type-0 entries fold into one shared "unspecified" summary, whose
     * capacities are the maxima over every vehicle version of the included providers.
     */
    public void updateProviderCaps(JSONObject jData){
        timestamp = jData.optLong("ts", 0);

        clearProviderCaps();
        JSONArray jpcaps = jData.optJSONArray("pcaps");
        try {
            Log.d("TES", "Received "+jpcaps.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i=0; i<jpcaps.length(); i++){
            ProviderCaps pc = JSONMapper.fromJSON(jpcaps.optJSONObject(i), ProviderCaps.class);
            allProviderCaps.add(pc);
        }
        JSONArray jproviders = jData.optJSONArray("providers");
        for(int i=0; i<jproviders.length(); i++){
            Provider p = new Provider();
            p.fromJSON(jproviders.optJSONObject(i));
            allProviders.add(p);
        }
        ProviderManager$ProviderCapacities$ProviderCapSummary summary = new ProviderManager$ProviderCapacities$ProviderCapSummary(this, null, 0, 0, 0, 0);
        summary.name = manager.mContext.getResources().getString(R$string.vehicle_type_unspecified);
        for(ProviderCaps pc : allProviderCaps) {
            // In branded builds, a provider is skipped when a positive branded provider index or
            // company id does not match it. A value of 0 turns that filter off.
            if(CyriDorAppSettings.isBranded){
                if(CyriDorAppSettings.brandedProviderIdx>0 && (CyriDorAppSettings.brandedProviderIdx != pc.pidx)){
                    continue;
                }
                if(CyriDorAppSettings.brandedCompanyId>0 && (CyriDorAppSettings.brandedCompanyId != pc.company_id)){
                    continue;
                }
            }


            for (VehicleType vt : pc.vehicle_types) {
                ProviderManager$ProviderCapacities$ProviderCapSummary newPcs = new ProviderManager$ProviderCapacities$ProviderCapSummary(this, null, 0, 0, 0, 0);
                newPcs.type = vt.id;
                newPcs.name = vt.name;
                // Type 0 reuses the shared unspecified summary, so its capacities keep
                // accumulating across providers.
                if(newPcs.type==0){
                    newPcs = summary;
                }
                // contains uses the type-only equals. On a duplicate, the existing summary is
                // picked up so maxima build up in one object. For example, two providers offering
                // type 3 with 4 and 7 seats leave a single type-3 summary with 7 seats.
                if (!providerCapSummaries.contains(newPcs)) {
                    providerCapSummaries.add(newPcs);

                } else {
                    for (ProviderManager$ProviderCapacities$ProviderCapSummary pcs : providerCapSummaries) {
                        if (newPcs.equals(pcs)) {
                            newPcs = pcs;
                        }
                    }
                }

                // Every version raises the unspecified summary's maxima, including versions of
                // types the provider does not list.
                for(VehicleVersion vv : pc.vehicle_versions){
                    if(vv.type==newPcs.type) {
                        if(newPcs.seats<vv.seats) {
                            newPcs.seats = vv.seats;
                        }
                        if(newPcs.luggage<vv.luggage) {
                            newPcs.luggage = vv.luggage;
                        }
                        if(newPcs.wc<vv.wc) {
                            newPcs.wc = vv.wc;
                        }
                    }
                    if(summary.seats<vv.seats){
                        summary. seats = vv.seats;
                    }
                    if(summary.luggage<vv.luggage){
                        summary. luggage = vv.luggage;
                    }
                    if(summary.wc<vv.wc){
                        summary. wc = vv.wc;
                    }
                }


            }



        }
        // Wrappers are rebuilt in the same order as the summaries.
        for(ProviderManager$ProviderCapacities$ProviderCapSummary pcs : providerCapSummaries){
            vehicleTypeWrappers.add(new VehicleTypesRecyclerAdapter$VehicleTypeWrapper(pcs));
        }

    }

    public boolean isLoading(){
        return loading;
    }

    /**
     * Returns null when no vehicle type is chosen or no capacities have this provider index.
     * Otherwise returns the chosen type's check against the first matching entry, which is null
     * when the load fits.
     */
    public String isVehicleTypeSupported(long pidx) {
        BookingManager bookingManager = manager.mApp.getBookingManager();

        if(bookingManager.getVehicleType()!=null){
            for(ProviderCaps pc : allProviderCaps){
                if(pc.pidx==pidx){
                    return bookingManager.getVehicleType().isValidForProviderCaps(pc,
                            bookingManager.getPassengers(), bookingManager.getBags(), bookingManager.getWheelchairs());
                }
            }
        }

        return null;
    }

    /**
     * Returns 0 when there are no summaries.
     */
    public int getMaximumPassengers(){
        int maximumPassengers = 0;
        for(ProviderManager$ProviderCapacities$ProviderCapSummary pcs: providerCapSummaries){
            maximumPassengers = maximumPassengers < pcs.seats ? pcs.seats : maximumPassengers;
        }
        return maximumPassengers;
    }


    public int getMaximumBags(){
        int maximumLuggage = 0;
        for(ProviderManager$ProviderCapacities$ProviderCapSummary pcs: providerCapSummaries){
            maximumLuggage = maximumLuggage < pcs.luggage ? pcs.luggage : maximumLuggage;
        }
        return maximumLuggage;
    }



    public boolean hasVehicleType(ProviderManager$ProviderCapacities$ProviderCapSummary cap) {
        return providerCapSummaries.contains(cap);
    }

    /**
     * Ignores wheelchairs and returns true on the first fitting version of any provider; type 0
     * matches any version. It checks every entry in allProviderCaps, including those the branding
     * filter left out of the summaries.
     */
    public boolean hasValidVehicleType(int type, int passengers, int bags) {
        for(ProviderCaps pc : allProviderCaps){
            for(VehicleVersion vv : pc.vehicle_versions) {
                if( (type==vv.type) || (type==0)){
                    if(passengers > vv.seats) {
                        continue;
                    } else if(bags > vv.luggage) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
