/*
 * Requests the app's branding options from the server's live endpoint. The JSONTCService base
 * supplies doGet and reports network errors to the given NetErrorHandler.
 */
package com.cyridor.services;

import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONTCService;
import com.cyridor.web.NetErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingService extends JSONTCService
{

    public static final String SERVICE_METHOD = "app_options";
    static final String        SERVICE_NAME   = "live";
    static final String SERVICE_URL = ServiceSetup.SERVER_URL + "/TaxiServer" + "/" + SERVICE_NAME;

    private final int          appId;

    public SettingService(NetErrorHandler errorHandler, int id)
    {
        super(errorHandler);
        appId = id;
    }

    public void getBrandingSetting(JSONResponseListener listener)
    {
        try
        {
            JSONObject object = new JSONObject();
            object.put("app_id", appId);
            // Each request's data carries the app id and the current time in milliseconds.
            object.put("ts",System.currentTimeMillis());
            doGet(SERVICE_METHOD, object, listener, null);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the URL fixed when this class initialized, so ServiceSetup.setup must run before
     * this class is first used.
     */
    @Override
    protected String getServiceURL()
    {
        return SERVICE_URL;
    }


}
