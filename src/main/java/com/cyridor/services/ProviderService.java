/*
 * Builds provider requests and sends them to the server's providers endpoint: provider queries,
 * capability lookups, batch fetches by id and several kinds of user reports. Each public method
 * serializes its argument into a JSONObject, usually nested under one key, and hands it to doPost
 * or doGet, which start an AsyncSender. The caller's ResponseListener is passed straight through
 * inside a CallbackWrapper with null userData, so replies arrive as raw JSON and are not parsed
 * here. No instance state is kept, and the constructor does nothing.
 */
package com.cyridor.services;

import android.os.Handler;
import android.util.Log;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.datatypes.ProviderCall;
import com.cyridor.datatypes.ProviderError;
import com.cyridor.datatypes.ProviderQuery;
import com.cyridor.datatypes.ProviderSuggestion;
import com.cyridor.datatypes.ProviderUserRating;
import com.cyridor.datatypes.RideRating;
import com.cyridor.devicetracker.datatypes.ClientJob;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderService
{
    public static final String   METHOD_POST_CALL              = "call";
    public static final String   METHOD_POST_RIDERATING        = "rateride";
    public static final String   METHOD_POST_PROVIDERRATING    = "rateprovider";
    public static final String   METHOD_POST_PROVIDERSUGGESTION= "suggestprovider";
    public static final String   METHOD_POST_PROVIDERERRROR    = "reporterror";
    public static final String   METHOD_QUERY                  = "query";
    public static final String   METHOD_CAPS                   = "caps";
    public static final String   GET_MULTIPLE                  = "multiple";

    /**
     * Fixed when the class initializes, from ServiceSetup.SERVER_URL; later calls to
     * ServiceSetup.setup do not change it.
     */
    static final String SERVICE_URL = ServiceSetup.SERVER_URL + "/TaxiServer/providers";

    public ProviderService(){
        
    }
    
    /**
     * Adds the branded company id and the serialized job to the query JSON. If either put fails,
     * the stack trace is printed and the request is still posted with whatever fields were set.
     */
    public void queryProviders(ProviderQuery pq, ClientJob cj, int category, ResponseListener listener)
    {
        Log.d("ProviderManager", "Method: queryProviders");
        JSONObject o = pq.toJSONObject();

        o.optInt("cat", category);
        try
        {
            o.put("cid", CyriDorAppSettings.brandedCompanyId);
            o.put("job", cj.toJSON());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        doPost(METHOD_QUERY, o,listener);
    }

    /**
     * Works like queryProviders but without a job, and is sent as the caps method.
     */
    public void queryProviderCaps(ProviderQuery pq, int category, ResponseListener listener)
    {
        Log.d("ProviderManager", "Method: queryProviders");
        JSONObject o = pq.toJSONObject();

        o.optInt("cat", category);
        try
        {
            o.put("cid", CyriDorAppSettings.brandedCompanyId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        doPost(METHOD_CAPS, o,listener);
    }

    /**
     * Sends the ids as a JSON array under "ids" in a GET; for example, ids 4 and 9 become
     * data={"ids":[4,9]} before URL encoding. A JSONException is declared, so it reaches the
     * caller instead of being caught.
     */
    public void getMultiple(List<Long> provider_ids, ResponseListener listener) throws JSONException
    {
        JSONArray a = new JSONArray(provider_ids);

        JSONObject o = new JSONObject();
        o.putOpt("ids", a);
        doGet(GET_MULTIPLE, o,listener);
    }

    /**
     * Each report method nests its object under one key named for the report type. If serializing
     * throws JSONException, the trace is printed and no request is sent.
     */
    public void postProviderCall(ProviderCall call, ResponseListener listener)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("providercall", call.toJSONObject());
            doPost(METHOD_POST_CALL, obj,listener);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void postRideRating(RideRating r,ResponseListener listener){
        try{
            JSONObject obj = new JSONObject();
            obj.put("riderating", r.toJSONObject());
            doPost(METHOD_POST_RIDERATING,obj,listener);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
    }
    
    public void postProviderRating(ProviderUserRating r,ResponseListener listener){
        
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("providerrating", r.toJSONObject());
            doPost(METHOD_POST_PROVIDERRATING,obj,listener);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
    }
    
    public void postProviderError(ProviderError e,ResponseListener listener){
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("providererror", e.toJSONObject());
            doPost(METHOD_POST_PROVIDERERRROR,obj,listener);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }
    
    public void postProviderSuggestion(ProviderSuggestion suggestion,ResponseListener listener){
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("providersuggestion",suggestion.toJSONObject());
            doPost(METHOD_POST_PROVIDERSUGGESTION,obj,listener);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    private void doGet(final String method, JSONObject data,final ResponseListener callback)
    {

        String uri;
        try
        {
            // Uses the query-string form get=<method>&data=<URL-encoded JSON>.
            uri = SERVICE_URL + "?get=" + method + "&data=" + URLEncoder.encode(data.toString(), "UTF-8");

            HttpGet httpget = new HttpGet(uri);

            // Handler() needs a Looper on the calling thread, and replies to GET and POST alike
            // carry null userData.
            AsyncSender ap = new AsyncSender(httpget, new Handler(), new CallbackWrapper(method, null, callback));
            ap.start();
        }
        catch (UnsupportedEncodingException e0)
        {
            e0.printStackTrace();
        }
    }

    private void doPost(final String method, JSONObject data,final ResponseListener callback)
    {

        try
        {
            // The POST body is {"method": ..., "data": ...}, posted to the bare service URL.
            JSONObject msg = new JSONObject();
            msg.put("method", method);
            msg.put("data", data);
            HttpPost hp = new HttpPost(SERVICE_URL);
            StringEntity et = new StringEntity(msg.toString(), "UTF-8");
            hp.setEntity(et);
            AsyncSender ap = new AsyncSender(hp, new Handler(), new CallbackWrapper(method, null, callback));
            ap.start();
        }
        catch (JSONException e0)
        {
            e0.printStackTrace();
        }
    }

}
