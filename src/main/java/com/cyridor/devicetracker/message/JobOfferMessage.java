/*
 * A job offer message carrying an offer id, offer type, client, route, info text and expiry time.
 * The public constructor builds an offer for sending. JSONMessage.fromMessage uses the
 * package-private JSON constructor on receipt, and a JSONException from it propagates, so no
 * half-built offer is returned.
 */
package com.cyridor.devicetracker.message;

import com.cyridor.devicetracker.datatypes.BaseJob;
import com.cyridor.devicetracker.datatypes.Route;

import org.json.JSONException;
import org.json.JSONObject;

public class JobOfferMessage extends JSONMessage
{
    /**
     * Values of mOfferType, sent under "offertype".
     */
    public static final int OFFERTYPE_OFFER = 0;
    public static final int OFFERTYPE_ASSIGNEDJOB = 1;
    public static final int OFFERTYPE_COBROADCAST = 2;
    
    public static final String JS_OFFERID = "offerid";
    public static final String JS_CLIENT = "client";
    public static final String JS_ROUTE = "route";
    public static final String JS_INFO = "info";
    public static final String JS_EXPIRES = "expires";
    public static final String JS_OFFERTYPE = "offertype";
    
    public int mOfferType = OFFERTYPE_OFFER;
    public long mOfferId;
    public BaseJob.ClientInfo mClient;
    public Route mRoute;
    public String mInfo;
    public long mExpires;
    
    public JobOfferMessage(int offertype, long offerId, BaseJob.ClientInfo client, Route route, String info, long expires)
    {
        super(TYPE_JOBOFFER);
        mOfferType = offertype;
        mOfferId = offerId;
        mClient = client;
        mRoute = route;
        mInfo = info;
        mExpires = expires;
    }
    
    JobOfferMessage(JSONObject jobj) throws JSONException
    {
        super(TYPE_JOBOFFER);
       fromJSON(jobj);
    }

    
    void fromJSON(JSONObject jobj) throws JSONException
    {
        // "offertype" and "info" are optional and default to OFFERTYPE_OFFER and an empty string.
        // "offerid", "route", "client" and "expires" are required and throw when missing.
        mOfferType = jobj.optInt(JS_OFFERTYPE,0);
        mOfferId = jobj.getLong(JS_OFFERID);
        mRoute = new Route(jobj.getJSONObject(JS_ROUTE));
        mInfo = jobj.optString(JS_INFO,"");
        mClient = new BaseJob.ClientInfo();
        mClient.fromJSON(jobj.getJSONObject(JS_CLIENT));
        mExpires = jobj.getLong(JS_EXPIRES);
    }
    
    @Override
    JSONObject toJSON() throws JSONException
    {
        // mClient and mRoute must be non-null here. Every field is written under the same keys
        // that fromJSON reads, so an offer round-trips with its type.
        JSONObject jobj = new JSONObject();
        jobj.put(JS_OFFERID, mOfferId);
        
        
        jobj.put(JS_CLIENT, mClient.toJSON());
        jobj.put(JS_ROUTE, mRoute.toJSON());
        jobj.put(JS_INFO, mInfo);
        jobj.put(JS_EXPIRES, mExpires);
        jobj.put(JS_OFFERTYPE, mOfferType);
        return jobj;
    }
    
}
