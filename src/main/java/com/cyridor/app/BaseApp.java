/*
 * Application entry point that settles the server settings before anything else starts. It begins
 * with fixed defaults and tries to replace them from a JSON file in app-private storage. It then
 * passes the resulting host and port to the service layer, runs the base application setup, and
 * starts the BugSense session.
 */
package com.cyridor.app;

import android.os.Environment;

import com.bugsense.trace.BugSenseHandler;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.cyridor.app.base.ServerSettings;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.util.FileUtils;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.services.ServiceSetup;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApp extends CyriDorAppBase
{
    public static final String SERVER_SETTINGS_FILE = "server_settings.json";
    
    private static final String SERVER_URL = "server.example";
    private static final int SERVER_PORT = 80;

    @Override
    public void onCreate()
    {
        // Makes the mapper ignore JSON fields with no matching property instead of failing.
        JSONMapper.getMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        ServerSettings settings = new ServerSettings(SERVER_URL, SERVER_PORT);

        try
        {
            // optional override of the server settings from app-private storage
            String file = getFilesDir() + "/tcsettings/" + SERVER_SETTINGS_FILE;

            // A missing or unreadable file, or text that is not a JSON object, ends in a catch
            // below and leaves the defaults in place.
            String data = FileUtils.readFile(file);
            JSONObject json = new JSONObject(data);
            settings = JSONMapper.fromJSON(json, ServerSettings.class);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        ServiceSetup.setup(settings.url, settings.port);

        super.onCreate();

        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
    }

}
