package com.cyridor.app.managers;

import com.cyridor.datatypes.Provider;
import com.cyridor.datatypes.RideFare;
import com.cyridor.datatypes.RideSlot;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.geo.GeoPoint;
import com.cyridor.job.requirement.Requirement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The provider list from the last "query" response, with its load status and splash index.
 */
public class ProviderManager$ProviderList {


    final ProviderManager manager;

    /**
     * Status values passed to listeners through notifyStatusUpdate.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CONNECTION_ERROR = 2;

    List<ProviderManager$ProviderListItem> mListItems;


    /**
     * -1 means no splash. The field is package-visible so blockSplash can reset it.
     */
    int mSplashIndex;

    private int mStatus;
    private long mReferenceTime;

    public ProviderManager$ProviderList(ProviderManager pm){
        this.manager = pm;
        this.mStatus = STATUS_OK;
        this.mSplashIndex = -1;
        this.mReferenceTime = ClientSessionManager.serverTimeMillis();
        mListItems = new ArrayList<>();
    }

    public int getStatus(){
        return mStatus;
    }

    /**
     * Every call notifies listeners, even when the status is unchanged.
     */
    void setStatus(int status){
        mStatus = status;
        manager.notifyStatusUpdate();
    }

    public List<ProviderManager$ProviderListItem> getItems(){
        return mListItems;
    }

    public int getSplashIndex(){
        return mSplashIndex;
    }

    public long getReferenceTime(){
        return mReferenceTime;
    }

    void clearProviders(){
        mListItems.clear();
    }

    /**
     * The items list is replaced, not cleared, so a list obtained earlier from getItems keeps the
     * old items. A missing "ts" falls back to the current server time, and a missing "splash"
     * falls back to -1.
     */
    void setProvidersFromJSONResponse (JSONObject jResponse) throws JSONException{

        JSONArray jProviders = jResponse.getJSONArray("providers");
        JSONArray jFares = jResponse.optJSONArray("fares");
        mSplashIndex = jResponse.optInt("splash", -1);
        mReferenceTime = jResponse.optLong("ts", ClientSessionManager.serverTimeMillis());
        JSONArray jInfos = jResponse.optJSONArray("infos");

        mListItems = new ArrayList<ProviderManager$ProviderListItem>();
        Map<Long, RideFare> providerFares = new HashMap<>();
        Map<Long, RideSlot> providerSlots = new HashMap<>();
        Map<Long, List<Requirement>> providerReqs = new HashMap<>();


        // Fares, slots and requirements are indexed by provider id. A later info for the same id
        // replaces the earlier one.
        if(jInfos!=null){
            for(int i=0; i<jInfos.length(); i++){
                JSONObject jInfo = jInfos.getJSONObject(i);

                JSONObject jFare = jInfo.optJSONObject("fare");
                JSONObject jSlot = jInfo.optJSONObject("slot");

                RideFare fare = RideFare.createFromJSON(jFare);
                RideSlot slot = RideSlot.createFromJSON(jSlot);

                long providerId = jInfo.optLong(RideFare.JS_PROVIDERID);

                if(fare!=null){
                    fare.mProviderId = providerId;
                    providerFares.put(fare.mProviderId, fare);
                }
                if(slot!=null) {
                    slot.mProviderId = providerId;
                    providerSlots.put(slot.mProviderId, slot);
                }

                JSONObject jReq = jInfo.optJSONObject("req");
                if(jReq!=null){
                    JSONArray jRequirements = jReq.optJSONArray("r");
                    if(jRequirements!=null){
                        List<Requirement> requirements = new ArrayList<>();
                        for(int idx=0; idx<jRequirements.length(); idx++){
                            Requirement requirement = Requirement.createFromJSON(jRequirements.getJSONObject(idx));
                            if(requirement!=null){
                                requirements.add(requirement);
                            }
                        }
                        providerReqs.put(providerId, requirements);
                    }

                }

            }

        }

        JSONObject jCardPay = jResponse.optJSONObject("cardpay");
        JSONObject jPidx2Processor = null;
        if(jCardPay!=null){
            jPidx2Processor = jCardPay.optJSONObject("pidx_to_proc");
        }
        // Distances are measured from the last query's location, or from default Coords when no
        // query has been made.
        GeoPoint origin = new GeoPoint(manager.mLastQuery!=null ? manager.mLastQuery.location : new Coords(), 0, 0.0F);

        for(int i=0; i<jProviders.length(); i++){
            ProviderManager$ProviderListItem listItem = new ProviderManager$ProviderListItem();
            JSONObject jprovider = jProviders.getJSONObject(i);
            // A configured company id or provider index above 0 drops non-matching providers; 0
            // keeps all.
            if(manager.mCompanyId>0 && jprovider.optInt("did")!=manager.mCompanyId){
                continue;
            }
            if(manager.mProviderIdx>0 && jprovider.optInt("idx")!=manager.mProviderIdx){
                continue;
            }
            listItem.mProvider = new Provider();
            listItem.mProvider.fromJSON(jprovider);

            listItem.mFare = providerFares.get(listItem.mProvider.mId);
            listItem.mSlot = providerSlots.get(listItem.mProvider.mId);

            listItem.mReqs = providerReqs.get(listItem.mProvider.mId);

            // Without a "pidx_to_proc" map, or without an entry for the provider's index, the
            // processor is 0.
            Integer cps = null;
            if(jPidx2Processor!=null){
                cps = jPidx2Processor.optInt(String.valueOf(listItem.mProvider.mIdx), 0);
            }
            listItem.mCardPayProcessor = cps != null ? cps.intValue() : 0;
            listItem.mDistance = origin.distanceTo(listItem.mProvider.mLocation);
            mListItems.add(listItem);
        }

        // Listeners are notified only after the full list is built.
        manager.refreshStoredProviders(mListItems);

        manager.notifyProvidersUpdated();

    }

}
