/*
 * Holds the ride-sharing details of a job, parsed from a job JSON object in one constructor call.
 * The constructor looks for four optional sections (sharing criteria, fare and CO2 savings, an
 * added client, and the client lists on route nodes) and hands each to its own parser. Finding any
 * of them marks the job as shared. Passengers are kept both in order in a list and by id in a map,
 * and both hold the same SharePerson objects, so setPassengerAvatarURL updates what either one
 * returns.
 */
package com.cyridor.devicetracker.datatypes;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareExtra{

    public static final String JS_RS_CRITERIAS = "share_criteria";
    public static final String JS_VERIFY_CHANGES = "verify_changes";
    public static final String JS_MAX_COMPANIONS = "max_companions";
    public static final String JS_GENDER = "gender";
    public static final String JS_LATEST_DROPOFF = "latest_dropoff";
    public static final String JS_EARLIEST_PICKUP = "earliest_pickup";
    public static final String JS_LATEST_DROPOFF_TEXT = "latest_dropoff_text";
    public static final String JS_EARLIST_PICKUP_TEXT = "earliest_pickup_text";
    public static final String JS_CO2 = "co2";
    public static final String JS_FARE = "fare";
    public static final String JS_AMOUNT = "amount";
    public static final String JS_NON_SHARED_AMOUNT = "non_shared_amount";
    public static final String JS_SAVINGS = "savings";
    public static final String JS_CLIENTS = "clients";
    public static final String JS_URL="picture_url";
    public static final String JS_ADDED_CLIENT="added_client";

    public static final String JS_NAME="name";
    public static final String JS_PHONE="phone";

    /**
     * Passengers in order of first appearance across route nodes; null unless the route has at
     * least one node.
     */
    public ArrayList<SharePerson> mPassengers;
    /**
     * Same SharePerson objects as mPassengers, keyed by id, used to drop clients that appear on
     * more than one node.
     */
    public HashMap<Long,SharePerson> mPassengerMap;

    /**
     * Set true as soon as any one of the criteria, savings, added-client or node-client sections
     * is found; otherwise it stays false.
     */
    boolean isSharedJob;

    public boolean mVeriyCompanions;
    public int mMaxCompanions;
    public String mOnlyWomen;
    public long mEarliestPickup;
    public long mLatestArrival;
    public String mLatestArrivalText;
    public String mEarliestPickupText;
    public double mNonShareAmount;
    public double mAmount;
    public double mCO2;
    public boolean mIsShared;

    public String addedName;
    public String addedPhone;
    public String addedAvatar;

    public ShareExtra() {

    }

    public ShareExtra(JSONObject obj) {
        // Criteria are read only when the key holds a JSON object; otherwise the criteria fields
        // keep their Java defaults (null strings, zeros, false).
        JSONObject criterias = obj.optJSONObject(JS_RS_CRITERIAS);
        if (criterias != null) {
            isSharedJob=true;
            fromJSON(criterias);
        }

        JSONObject savings=null;
        // Each level of extra.tags.savings is checked before it is read, so a missing "extra" or
        // "tags" leaves savings null and skips that parser.
        if(obj.optJSONObject("extra") != null && obj.optJSONObject("extra").optJSONObject("tags")!=null){

            savings=obj.optJSONObject("extra").optJSONObject("tags").optJSONObject(ShareExtra.JS_SAVINGS);


        }

        if (savings != null){
            isSharedJob=true;

            savingsFromJson(savings);

        }

        JSONObject added= obj.optJSONObject("added_client");
        if(added!=null){
            isSharedJob=true;
            addedFromJson(added);

        }

        try {

            // Every level of route.ext.nodes is checked before the loop, so a job without a route
            // leaves mPassengers and mPassengerMap null.
            if (obj.optJSONObject("route")!=null && obj.optJSONObject("route").optJSONObject("ext")!=null && obj.optJSONObject("route").optJSONObject("ext").optJSONArray("nodes") != null) {

                JSONArray nodes = obj.optJSONObject("route").optJSONObject("ext").optJSONArray("nodes");

                // With an empty nodes array the loop below never runs, so the lists are not needed
                // and stay null.
                if (nodes.length()> 0) {
                    this.mPassengers = new ArrayList<>();
                    mPassengerMap = new HashMap<>();
                }

                for (int i = 0; i < nodes.length(); i++) {

                    JSONArray clients = nodes.getJSONObject(i).optJSONArray(JS_CLIENTS);
                    if (clients != null) {
                        isSharedJob=true;

                        for (int ii = 0; ii < clients.length(); ii++) {
                            JSONObject client=clients.getJSONObject(ii);
                            if (client!=null){
                                // A client without "name" gives null and is skipped. A client
                                // without "id" gets id 0, so among such clients only the first
                                // named one is kept, because later ones find key 0 already in the
                                // map.
                                String p_name = client.optString("name", null);
                                Long p_id = client.optLong("id", 0L);

                                if (p_id != null && p_name != null && !mPassengerMap.containsKey(p_id)) {

                                    SharePerson temp = new SharePerson();
                                    temp.mName = p_name;
                                    temp.mId = p_id;
                                    mPassengers.add(temp);
                                    mPassengerMap.put(p_id,temp);
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // getJSONObject throws when a node or client entry is not an object. The exception
            // ends parsing of the route, but passengers added before it stay in the lists.
            Log.d("DeviceTracker","JSONerror shared clientjob"+e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the sharing criteria with defaults for each absent key: empty strings, false, and 0.
     * The two times are read with optInt.
     */
    public void fromJSON(JSONObject obj) {
            this.mOnlyWomen=obj.optString(JS_GENDER, "");
            this.mVeriyCompanions = obj.optBoolean(JS_VERIFY_CHANGES, false);
            this.mMaxCompanions = obj.optInt(JS_MAX_COMPANIONS,0);
            this.mEarliestPickup = obj.optInt(JS_EARLIEST_PICKUP,0);
            this.mLatestArrival = obj.optInt(JS_LATEST_DROPOFF,0);
            this.mEarliestPickupText = obj.optString(JS_EARLIST_PICKUP_TEXT,"");
            this.mLatestArrivalText = obj.optString(JS_LATEST_DROPOFF_TEXT,"");

    }

    /**
     * Writes the same seven keys that fromJSON reads, so its output can be passed back to
     * fromJSON.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject rsInfo = new JSONObject();
        rsInfo.put(JS_GENDER, this.mOnlyWomen);
        rsInfo.put(JS_VERIFY_CHANGES, this.mVeriyCompanions);
        rsInfo.put(JS_MAX_COMPANIONS, this.mMaxCompanions);
        rsInfo.put(JS_EARLIEST_PICKUP, this.mEarliestPickup);
        rsInfo.put(JS_LATEST_DROPOFF, this.mLatestArrival);
        rsInfo.put(JS_EARLIST_PICKUP_TEXT, this.mEarliestPickupText);
        rsInfo.put(JS_LATEST_DROPOFF_TEXT, this.mLatestArrivalText);
        return rsInfo;
    }

    /**
     * CO2 defaults to 0.0. The two fare amounts are set only when a "fare" object is present;
     * otherwise they keep their earlier values, which are 0 on a newly built object.
     */
    public void savingsFromJson (JSONObject obj){


        try {
            this.mCO2 = obj.optDouble(JS_CO2, 0.0);

            JSONObject fare = obj.optJSONObject(JS_FARE);
            Log.d("DeviceTracker", "CleintJob Savings from json "+fare+obj);
            if (fare != null) {
                this.mNonShareAmount = fare.optDouble(JS_NON_SHARED_AMOUNT, 0.0);
                this.mAmount = fare.optDouble(JS_AMOUNT, 0.0);
                Log.d("DeviceTracker", "CleintJob Savings from json  "+ fare.optLong(JS_NON_SHARED_AMOUNT,0L)+" "+ fare.optLong(JS_AMOUNT,0L) + " " );

            }
            Log.d("DeviceTracker", "CleintJob Savings from json "+obj);
        }
        catch (Exception e) {
            Log.d("DeviceTracker", "CleintJob Savings from json exception"+e);
            e.printStackTrace();

        }
    }

    /**
     * Scans mPassengers for the first person with the given id, sets that person's avatar, and
     * returns true; returns false if no id matches. mPassengers must already be built, which takes
     * a route with at least one node.
     */
    public boolean setPassengerAvatarURL(long id, String urlText){
        boolean isMatched=false;
        for (int i=0;i<this.mPassengers.size();i++){
            SharePerson person=this.mPassengers.get(i);
            if (this.mPassengers.get(i).mId==id) {

                this.mPassengers.get(i).avatar=urlText;
                isMatched = true;
                break;
            }
        }
        return isMatched;

    }
    /**
     * optString without a default gives an empty string for each absent key, so the three
     * added-client fields are never null after this call.
     */
    public void addedFromJson(JSONObject obj){
        try {
            Log.d("DeviceTracker", "CleintJob added from json "+obj+obj);
            this.addedName=obj.optString(JS_NAME);
            this.addedPhone=obj.optString(JS_PHONE);
            this.addedAvatar=obj.optString(JS_URL);

            Log.d("DeviceTracker", "CleintJob Savings from json "+obj);
        }
        catch (Exception e) {
            Log.d("DeviceTracker", "CleintJob Savings from json exception"+e);
            e.printStackTrace();

        }

    }

}
