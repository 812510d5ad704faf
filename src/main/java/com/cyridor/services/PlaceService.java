/*
 * Sends place lookups to the server's Places endpoint and turns the JSON replies into Place arrays
 * for a Listener supplied by the caller. Each lookup serializes its PlaceQuery and packs the
 * caller's listener and userData into a WrappedUserData. It then sends an HTTP GET through an
 * AsyncSender, with this service registered as the ResponseListener. onResponseReceived unpacks
 * the wrapper, parses data.places and calls the Listener method that matches the request's method
 * name. A failed request only shows a short connection-error toast, using the Context given to the
 * constructor.
 */
package com.cyridor.services;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cyridor.app.sharedresources.R;
import com.cyridor.datatypes.Place;
import com.cyridor.datatypes.PlaceQuery;
import com.cyridor.datatypes.PlaceSuggestion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceService implements ResponseListener
{
    public static final String   METHOD_QUERY         = "query";
    public static final String   METHOD_POPULAR       = "popular";
    public static final String   METHOD_DESTINATION   = "populardest";
    public static final String   METHOD_SUGGESTPLACE  = "suggestplace";

    /**
     * Built once when the class initializes, from the value ServiceSetup.SERVER_URL holds at that
     * moment. ServiceSetup.setup must therefore run before this class is first used, or the old
     * address stays in effect.
     */
    static final String          SERVICE_URL          = ServiceSetup.SERVER_URL + "/TaxiServer/Places";
    private Context              mContext             = null;

    /**
     * Carries the caller's listener and userData through the async request as a single userData
     * object, and onResponseReceived casts it back to reach both.
     */
    private class WrappedUserData
    {
        Object   mUserData;
        Listener mListener;

        public WrappedUserData(Listener listener, Object userData)
        {
            this.mUserData = userData;
            this.mListener = listener;
        }
    }

    /**
     * Each method gets the parsed places together with the userData passed to the request. When
     * the reply lacks data.places, it gets an empty array instead.
     */
    public interface Listener
    {
        public void receivePlacesByQuery(Place[] p, Object userData);

        public void receivePlacesByPopular(Place[] p, Object userData);

        public void receivePlacesByDestination(Place[] p, Object userData);
    }

    public PlaceService(Context c)
    {

        mContext = c;
    }

    public void queryPlaces(PlaceQuery q, Object userData, Listener listener)
    {
        JSONObject data = q.toJSONObject();
        WrappedUserData wud = new WrappedUserData(listener, userData);
        doGet(METHOD_QUERY, wud, data,this);
    }

    public void popularPlaces(PlaceQuery q, Object userData, Listener listener)
    {
        JSONObject data = q.toJSONObject();
        WrappedUserData wud = new WrappedUserData(listener, userData);
        doGet(METHOD_POPULAR, wud, data,this);
    }
    
    public void popularDestinations(PlaceQuery q,Object userData,Listener listener){
        JSONObject data = q.toJSONObject();
        WrappedUserData wud = new WrappedUserData(listener, userData);
        doGet(METHOD_DESTINATION, wud, data,this);
    }
    
    /**
     * The suggestion is posted with null userData, so listener and userData are not forwarded. No
     * branch of onResponseReceived matches this method's name.
     */
    public void postPlaceSuggestion(PlaceSuggestion suggestion,Object userData,Listener listener){
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("placesuggestion", suggestion.toJSONObject());
            doPost(METHOD_SUGGESTPLACE, obj, this);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    private void doGet(final String method, Object userData, JSONObject data, final ResponseListener callback)
    {

        String uri;
        try
        {
            // The query JSON travels URL-encoded in the data parameter. UTF-8 is a charset every
            // Java platform must support, so the catch below is not expected to run.
            uri = SERVICE_URL + "?get=" + method + "&data=" + URLEncoder.encode(data.toString(), "UTF-8");

            HttpGet httpget = new HttpGet(uri);

            // new Handler() binds to the calling thread's Looper, so the request methods must be
            // called from a thread that has one, such as the UI thread.
            AsyncSender ap = new AsyncSender(httpget, new Handler(), new CallbackWrapper(method, userData, callback));
            ap.start();
        }
        catch (UnsupportedEncodingException e0)
        {
            e0.printStackTrace();

        }
    }

    private void doPost(final String method, JSONObject data, final ResponseListener callback)
    {

        try
        {
            // The POST body wraps the payload as {"method": ..., "data": ...} rather than using
            // the get/data query parameters of doGet.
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

    @Override
    public void onResponseReceived(String method, Object userData, JSONObject data)
    {
        // Every GET issued by this class passes a WrappedUserData, so the cast holds for the three
        // handled methods.
        WrappedUserData wud = (WrappedUserData)userData;
        
        if (method.equals(METHOD_QUERY))
        {
            Place[] pl;
            try
            {
                // Expects a reply shaped like {"data":{"places":[...]}}. A missing key throws
                // JSONException, and the listener then gets an empty array, so it is still called.
                pl = Place.fromJSONArray(data.getJSONObject("data").getJSONArray("places"));
                wud.mListener.receivePlacesByQuery(pl, wud.mUserData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                wud.mListener.receivePlacesByQuery(new Place[0], wud.mUserData);
            }
        }
        else if (method.equals(METHOD_POPULAR))
        {
            Place[] pl;
            try
            {
                pl = Place.fromJSONArray(data.getJSONObject("data").getJSONArray("places"));
                wud.mListener.receivePlacesByPopular(pl, wud.mUserData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                wud.mListener.receivePlacesByPopular(new Place[0], wud.mUserData);
            }
        }
        else if (method.equals(METHOD_DESTINATION))
        {
            Place[] pl;
            try
            {
                pl = Place.fromJSONArray(data.getJSONObject("data").getJSONArray("places"));
                wud.mListener.receivePlacesByDestination(pl, wud.mUserData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                wud.mListener.receivePlacesByDestination(new Place[0], wud.mUserData);
            }
        }
    }

    @Override
    public void onRequestFailed(String method, Object userData, int status)
    {
        // The Listener is not told about the failure; only the toast appears, so a caller waiting
        // on a Listener callback gets none.
        Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

}
